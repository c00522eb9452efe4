/*
 * Decides whether a long press on an item is consumed.
 */
package com.kwai.recycler.adapter;

import android.support.v7.widget.RecyclerView;

public interface LongPressInterceptor<VH extends RecyclerView.ViewHolder> {
    boolean shouldInterceptLongPress();
}
