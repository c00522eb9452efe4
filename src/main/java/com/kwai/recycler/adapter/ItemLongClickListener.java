/*
 * Long-click handler attached to each bound item view next to the click handler; its answer comes
 * from the adapter's long-press interceptor.
 */
package com.kwai.recycler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {

    private final ItemListAdapter adapter;
    private final RecyclerView.ViewHolder viewHolder;
    private final int position;

    ItemLongClickListener(ItemListAdapter adapter, int position, RecyclerView.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning true consumes the long press; with no interceptor set it returns false, so the
        // press is not consumed.
        return adapter.longPressInterceptor != null ? adapter.longPressInterceptor.shouldInterceptLongPress() : false;
    }
}
