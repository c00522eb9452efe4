/*
 * Click handler that ItemListAdapter.onBindViewHolder attaches to each bound item view, holding
 * the adapter, the bound position and the holder as they were at bind time.
 */
package com.kwai.recycler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    private final ItemListAdapter adapter;
    private final RecyclerView.ViewHolder viewHolder;
    private final int position;

    ItemClickListener(ItemListAdapter adapter, int position, RecyclerView.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
    }
}
