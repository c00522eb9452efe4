/*
 * Position-based dismiss and move callbacks, implemented by ItemListAdapter over its items.
 */
package com.kwai.recycler.adapter;

public interface ItemTouchAdapter {
    void onItemDismiss(int position);

    boolean onItemMove(int fromPosition, int toPosition);
}
