/*
 * Binds a PageList to an AppTipsRecyclerViewContainer. A refresh start shows loading, loaded pages
 * are copied into the container's ItemListAdapter, and a refresh failure shows an error view whose
 * retry refreshes the list. Each callback does nothing while the container is GONE.
 */
package com.kwai.loadmore;

import android.support.v7.util.DiffUtil;
import android.view.View;

import com.kwai.net.paging.PageList;
import com.kwai.net.paging.PageListener;
import com.kwai.recycler.adapter.ItemListAdapter;
import com.kwai.recycler.diff.AdapterListUpdateCallback;
import com.kwai.recycler.diff.DiffCallback;
import com.kwai.widget.common.AppTipsRecyclerViewContainer;

import java.util.List;

public final class LoadStateBinder {
    private static <T, P> void bind(AppTipsRecyclerViewContainer container, PageList<P, T> pageList) {
        pageList.addListener(new PageListener() {
            public final void onLoadStarted(boolean pagingRefresh, boolean listIsEmpty) {
                if (container.getVisibility() != View.GONE && pagingRefresh) {
                    container.showLoading();
                }

            }

            public final void onPageLoaded(boolean pagingRefresh, boolean listIsEmpty) {
                if (container.getVisibility() != View.GONE) {
                    // The adapter must be an ItemListAdapter; any other adapter type fails this
                    // cast with a ClassCastException.
                    ItemListAdapter adapter = (ItemListAdapter) container.getRecyclerView().getAdapter();
                    if (!pagingRefresh) {
                        // Diff against the adapter's current items so only changed rows get updated
                        List items = pageList.getItems();
                        // The diff is calculated first, while adapter.items still holds the old
                        // rows; passing true makes DiffUtil detect moved rows as well.
                        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(adapter.items, items),
                                true);
                        AdapterListUpdateCallback callback = new AdapterListUpdateCallback(adapter, container.getRecyclerView());
                        // Items are replaced before the updates are dispatched, so the adapter
                        // already returns the new rows when it is notified; the pending scroll is
                        // applied last.
                        adapter.clearItems().addAll(items);
                        result.dispatchUpdatesTo(callback);
                        callback.dispatchPendingScroll();
                    } else {
                        // A refresh replaces every row, so the whole data set is redrawn without
                        // diffing.
                        adapter.clearItems().addAll(pageList.getItems());
                        adapter.notifyDataSetChanged();
                    }

                    // The empty state shows only after a refresh that leaves the list empty; a
                    // paging load always hides tips.
                    if (!pagingRefresh || !pageList.isEmpty()) {
                        container.hideTips();
                    } else {
                        container.showEmpty();
                    }
                }

            }

            public final void onError(boolean pagingRefresh, Throwable e) {
                // Paging errors show nothing here; only a refresh failure builds the titled error
                // view with a retry.
                if (container.getVisibility() != View.GONE && pagingRefresh) {
                    AppTipsRecyclerViewContainer.ErrorViewBuilder builder = new AppTipsRecyclerViewContainer.ErrorViewBuilder(
                            container.getContext(), container);
                    builder.title = container.getResources().getString(
                            com.kwai.app.common.base.R.string.network_error_title);
                    builder.setRetryListener(new RetryClickListener(pageList)).apply();
                }
            }

            private void refreshPageList(PageList pageList) {
                pageList.refresh();
            }
        });
    }
}
