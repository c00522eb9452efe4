/*
 * Updates an ItemListAdapter to a new list by computing a DiffUtil result with move detection,
 * replacing the adapter's items, and then dispatching the resulting insert, remove, move and
 * change notifications through AdapterListUpdateCallback.
 */
package com.kwai.emotion.diff;

import android.support.v7.util.DiffUtil;

import com.kwai.recycler.adapter.ItemListAdapter;
import com.kwai.recycler.diff.AdapterListUpdateCallback;
import com.kwai.recycler.diff.DiffCallback;

import java.util.List;

/**
 * 供Adapter使用的DiffUtil.
 */

public final class AdapterDiffUtil {

  private AdapterDiffUtil() {}

  /**
   * 通过Diff对比刷新Adapter中的列表.
   *
   * @param adapter 需要刷新的Adapter
   * @param newItems 新数据
   * @param <T> 数据类型
   * @see DiffUtil
   * @see android.support.v7.util.AdapterListUpdateCallback
   */
  private static <T> void applyDiff(ItemListAdapter<T, ?> adapter, List<T> newItems) {
    // The diff is computed before clearItems so the adapter's old items are still present while
    // being compared.
    final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(adapter.items, newItems), true);
    final AdapterListUpdateCallback adapterListUpdateCallback = new AdapterListUpdateCallback(adapter);
    adapter.clearItems().addAll(newItems);
    result.dispatchUpdatesTo(adapterListUpdateCallback);
    adapterListUpdateCallback.dispatchPendingScroll();
  }

  /**
   * The supplied callback must describe the change from the adapter's current items to newItems,
   * since its result is dispatched against that list.
   */
  private static <T> void applyDiff(ItemListAdapter<T, ?> adapter, List<T> newItems, DiffUtil.Callback diffCallback) {
    final DiffUtil.DiffResult result = DiffUtil.calculateDiff(diffCallback, true);
    final AdapterListUpdateCallback adapterListUpdateCallback = new AdapterListUpdateCallback(adapter);
    adapter.clearItems().addAll(newItems);
    result.dispatchUpdatesTo(adapterListUpdateCallback);
    adapterListUpdateCallback.dispatchPendingScroll();
  }
}
