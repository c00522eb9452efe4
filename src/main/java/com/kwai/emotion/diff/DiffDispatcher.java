/*
 * Computes how an adapter's old items differ from a new list with DiffUtil, stores the new list in
 * the adapter's items holder, then replays the changes through an AdapterUpdateCallback and
 * flushes it.
 */
package com.kwai.emotion.diff;

import android.support.v7.util.DiffUtil;

import com.kwai.recycler.diff.adapter.DiffableAdapter;
import com.kwai.recycler.diff.callback.AdapterUpdateCallback;
import com.kwai.recycler.diff.callback.DiffCallback;

import java.util.List;

public final class DiffDispatcher {
  private DiffDispatcher() {
    // nothing to do
  }

  private static <T> void dispatchDiff(DiffableAdapter<T, ?> adapter, List<T> newItems) {
    List<T> oldItems = adapter.oldItems;
    // Passing true makes DiffUtil also detect moved items, not only inserts and removals.
    final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback<>(oldItems, newItems), true);
    AdapterUpdateCallback callback = new AdapterUpdateCallback(adapter);
    // The new list is stored before dispatch, so the adapter already holds it when change
    // notifications arrive.
    adapter.getItemsHolder().setItems(newItems);
    result.dispatchUpdatesTo(callback);
    callback.flush();
  }

  /**
   * The supplied callback alone decides the diff; newItems is only what gets stored in the holder.
   */
  private static <T> void dispatchDiffWithCallback(DiffableAdapter<T, ?> adapter, List<T> newItems, DiffUtil.Callback callback) {
    final DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback, true);
    AdapterUpdateCallback updateCallback = new AdapterUpdateCallback(adapter);
    adapter.getItemsHolder().setItems(newItems);
    result.dispatchUpdatesTo(updateCallback);
    updateCallback.flush();
  }
}
