/*
 * Declares one void, no-argument callback, generic over a RecyclerView holder type.
 */
package com.velbeno.gifshow.adapter;

import android.support.v7.widget.RecyclerView;

public interface LifecycleListener<VH extends RecyclerView.ViewHolder> {
    void onDetach();
}
