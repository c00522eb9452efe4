/*
 * Drives the loading and end-of-list tips of a RecyclerView backed by a paged list. Scroll
 * movement and drag or idle state changes run checkLoadMore, which either requests the next page
 * at the bottom or resets the tips through restoreLoadingMore. The page-list observer hides the
 * loading tip when a load finishes or fails, so the shown state guards against a second request
 * while one is pending.
 */
package com.kwai.app.controlviews.v2

import android.support.v7.widget.RecyclerView
import com.kwai.net.page.PageListObserver
import com.kwai.utils.PageListUtils

/**
 * Shows the loading-more and no-more tips of a page list and loads its next page
 * when the list is scrolled to the bottom.
 */
class LoadMoreController(private val loadMoreTips: LoadMoreTips, private val recyclerView: RecyclerView, private val pageList: PageListControlViewModel2<*, *>) {

    private val pageListObserver = object : PageListObserver {
        override fun onFinishLoading(firstLoad: Boolean, fromCache: Boolean) {
            loadMoreTips.hideLoadingMore()
        }

        override fun onStartLoading(firstLoad: Boolean, fromCache: Boolean) {
            // The loading tip is only for later pages, not the first load.
            if (!firstLoad) {
                loadMoreTips.showLoadingMore()
            }
        }

        override fun onError(firstLoad: Boolean, it: Throwable) {
            loadMoreTips.hideLoadingMore()
        }
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            // Calls with dy of 0 skip the check, since the list has not moved vertically.
            if (dy != 0) {
                checkLoadMore(recyclerView)
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkLoadMore(recyclerView)
            }
        }
    }

    private fun bind() {
        // Removing before adding keeps a repeated bind from registering each listener twice.
        recyclerView.removeOnScrollListener(onScrollListener)
        recyclerView.addOnScrollListener(onScrollListener)
        pageList.observers.remove(pageListObserver)
        pageList.observers.add(pageListObserver)
    }

    private fun checkLoadMore(recyclerView: RecyclerView) {
        if (recyclerView.childCount <= 0 || !PageListUtils.canLoadMore(pageList) || pageList.dataSource.value.isEmpty()) {
            restoreLoadingMore(recyclerView);
            return
        }

        // Load more once the list can't scroll further down and no loading view is shown
        if (!recyclerView.canScrollVertically(1) && !loadMoreTips.isLoadingMoreShown()) {
            // The tip is shown before load so scroll callbacks arriving before onStartLoading see
            // it and skip a duplicate request.
            loadMoreTips.showLoadingMore()
            pageList.load()
        }
    }

    private fun restoreLoadingMore(view: RecyclerView) {
        loadMoreTips.hideLoadingMore()
        // The no-more tip needs data, no further pages and the bottom reached; if any fails, it is
        // hidden.
        if (!pageList.dataSource.value.isEmpty() && !PageListUtils.canLoadMore(pageList) && !view.canScrollVertically(1)) {
            loadMoreTips.showNoMore()
        } else {
            loadMoreTips.hideNoMore()
        }
    }

    interface LoadMoreTips {
        /**
         * Hide loading more view
         */
        fun hideLoadingMore()

        /**
         * Show loading more view
         */
        fun showLoadingMore()

        /**
         * returns true if LoadingMore is shown
         */
        fun isLoadingMoreShown(): Boolean

        fun showNoMore()

        fun hideNoMore()
    }
}
