/*
 * Keeps ItemListAdapter's position-keyed holder cache in step with adapter notifications. A full
 * change, or a changed or removed range, drops cached holders; an insertion shifts keys up; a move
 * copies holders to new keys. The adapter registers it from onBindViewHolder when its cache is
 * empty and no observer exists yet.
 */
package com.kwai.recycler.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class ItemDataObserver extends RecyclerView.AdapterDataObserver {

    final ItemListAdapter adapter;

    ItemDataObserver(ItemListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        // The values are copied first because removeViewHolder removes through the same map's
        // value view, which would otherwise be modified during iteration.
        final Collection<RecyclerView.ViewHolder> vhs = new ArrayList(adapter.viewHolders.values());
        for (RecyclerView.ViewHolder vh : vhs) {
            adapter.removeViewHolder(vh);
        }
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        List<RecyclerView.ViewHolder> moveVh = new ArrayList();
        final List<Integer> movePos = new ArrayList<>();
        // All holders at or after positionStart are taken out before any are written, so puts at
        // shifted keys cannot overwrite entries still to be read.
        for (Object key : new ArrayList(adapter.viewHolders.keySet())) {
            final int pos = (Integer) key;
            if (pos >= positionStart) {
                movePos.add(pos);
                moveVh.add((RecyclerView.ViewHolder) adapter.viewHolders.remove(key));
            }
        }
        for (int i = 0; i < moveVh.size(); i += 1) {
            if (moveVh.get(i) != null) {
                // Each moved key shifts by itemCount: with holders at 0, 2 and 5 and two items
                // inserted at 2, the keys become 0, 4 and 7.
                adapter.viewHolders.put(movePos.get(i) + itemCount, moveVh.get(i));
            }
        }
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        removeViewHoldersInRange(positionStart, itemCount);
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        removeViewHoldersInRange(positionStart, itemCount);
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        final List<RecyclerView.ViewHolder> moveVh = new ArrayList<>();
        // All source holders are read before any write, so overlapping ranges still read the
        // original entries; moving 2 items from 2 to 3 reads key 3 before it is overwritten.
        for (int i = 0; i < itemCount; i += 1) {
            RecyclerView.ViewHolder vh = (RecyclerView.ViewHolder) adapter.viewHolders.get(i + fromPosition);
            moveVh.add(vh);
        }
        for (int i = 0; i < itemCount; i += 1) {
            // Null entries are skipped, leaving that target key as it was.
            if (moveVh.get(i) != null) {
                adapter.viewHolders.put(toPosition + i, moveVh.get(i));
            }
        }
    }

    private void removeViewHoldersInRange(int firstViewPos, int size) {
        // Visits keys firstViewPos through firstViewPos + size - 1 and removes each cached holder
        // found.
        for (int i = 0; i < size; i += 1) {
            RecyclerView.ViewHolder vh = (RecyclerView.ViewHolder) adapter.viewHolders.get(i + firstViewPos);
            if (vh != null) {
                adapter.removeViewHolder(vh);
            }
        }
    }
}
