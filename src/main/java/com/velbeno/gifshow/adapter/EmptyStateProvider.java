/*
 * Declares one boolean query, generic over a RecyclerView holder type.
 */
package com.velbeno.gifshow.adapter;

import android.support.v7.widget.RecyclerView;

public interface EmptyStateProvider<VH extends RecyclerView.ViewHolder> {
    boolean isEmpty();
}
