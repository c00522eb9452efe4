/*
 * Declares a no-argument callback, typed by view holder, for data changes.
 */
package com.kwai.recycler.adapter;

import android.support.v7.widget.RecyclerView;

public interface DataChangeListener<VH extends RecyclerView.ViewHolder> {
    void onDataChanged();
}
