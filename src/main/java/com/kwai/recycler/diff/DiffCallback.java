/*
 * Supplies DiffUtil with item comparisons between an old and a new list. Identity first checks for
 * null, then uses the DiffIdentifiable flag when both items implement it, and otherwise uses
 * equals. Contents compare equal unless both items are DiffIdentifiable and the old item's flag is
 * false.
 */
package com.kwai.recycler.diff;

import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;

import java.util.List;

public final class DiffCallback<MODEL> extends DiffUtil.Callback {

    protected final List<MODEL> oldList;

    protected final List<MODEL> newList;

    public DiffCallback(@Nullable List<MODEL> oldList, @Nullable List<MODEL> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public final int getOldListSize() {
        return this.oldList.size();
    }

    @Override
    public final int getNewListSize() {
        return this.newList.size();
    }

    @Override
    public final boolean areItemsTheSame(int oldPosition, int newPosition) {
        final MODEL oldItem = this.oldList.get(oldPosition);
        final MODEL newItem = this.newList.get(newPosition);

        // Two nulls count as the same item; a null never matches a non-null item.
        if (oldItem == null || newItem == null)
            return oldItem == newItem;

        if (oldItem instanceof DiffIdentifiable
                && newItem instanceof DiffIdentifiable) {
            // Only the old item's isSameItem result is used; the new item's is not consulted.
            return ((DiffIdentifiable) oldItem).isSameItem();
        }

        return oldItem.equals(newItem);
    }

    @Override
    public final boolean areContentsTheSame(int oldPosition, int newPosition) {
        final MODEL oldItem = this.oldList.get(oldPosition);
        final MODEL newItem = this.newList.get(newPosition);

        // Items that are not both DiffIdentifiable count as unchanged, so DiffUtil sends them no
        // change update.
        return !(oldItem instanceof DiffIdentifiable
                && newItem instanceof DiffIdentifiable) || ((DiffIdentifiable) oldItem).isSameItem();
    }
}
