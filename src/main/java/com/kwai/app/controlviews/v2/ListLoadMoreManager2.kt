/*
 * Loads the next page when the user reaches the bottom of a RecyclerView, and switches the loading
 * and no-more tips. Scroll events run tryToLoadMoreInView, which calls viewModel.load() once the
 * list can't scroll further down and LoadMoreHelper reports it is ready. The page listener hides
 * the loading tip when a load ends or fails, then scrolls 1px so the check runs again.
 */
package com.kwai.app.controlviews.v2

import android.support.v7.widget.RecyclerView
import com.kwai.loadmore.LoadMoreHelper
import com.kwai.net.paging.PageListener

class ListLoadMoreManager2(private val loadMoreTips: ListLoadMoreManager2.LoadMoreTips, internal val recyclerView: RecyclerView, internal val viewModel: PageListControlViewModel2<*, *>) {

    internal val loadObserver: PageListener = object : PageListener {
        // The tip is shown here only when isFireRequest is false. When it is true, this callback
        // leaves the tip unchanged.
        override fun onLoadStarted(isFireRequest: Boolean, isFirstPage: Boolean) {
            if (!isFireRequest) {
                loadMoreTips.showLoadingMore()
            }
        }

        override fun onPageLoaded(isEmpty: Boolean, hasMore: Boolean) {
            loadMoreTips.hideLoadingMore()
            // 滚动 1px 以触发 onScrolled，重新检查是否需要加载更多
            recyclerView.scrollBy(0, 1)
        }

        override fun onError(isFirstPage: Boolean, error: Throwable) {
            loadMoreTips.hideLoadingMore()
        }
    }

    private fun bind() {
        // Removing before adding keeps a single registration if bind runs more than once. The same
        // holds for the observer below.
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.addOnScrollListener(scrollListener)
        viewModel.observers.remove(loadObserver)
        viewModel.observers.add(loadObserver)
    }

    private fun tryToLoadMoreInView(recyclerView: RecyclerView) {
        // The `!!` makes a null dataSource value throw. The data source must hold a value before
        // any scroll event.
        if (recyclerView.childCount > 0 && LoadMoreHelper.isReadyLoadMore(viewModel) && !viewModel.dataSource.value!!.isEmpty()) {
            if (!recyclerView.canScrollVertically(1)) {
                // 滑动到底了
                if (!loadMoreTips.isLoadingMoreShown()) {
                    // A visible loading tip blocks repeated scroll events from calling load again.
                    loadMoreTips.showLoadingMore()
                    viewModel.load()
                }
            }
        } else {
            loadMoreTips.hideLoadingMore()
            // This branch is reached with no children, a helper that isn't ready, or empty data.
            // The no-more tip needs non-empty data, a helper that isn't ready, and the bottom
            // reached.
            if (!viewModel.dataSource.value!!.isEmpty() && !LoadMoreHelper.isReadyLoadMore(viewModel) && !recyclerView.canScrollVertically(1)) {
                // 滑动到底，没有更多了
                loadMoreTips.showNoMore()
            } else {
                loadMoreTips.hideNoMore()
            }
        }
    }

    internal val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // The settling state is skipped.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                tryToLoadMoreInView(recyclerView)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy != 0) {
                tryToLoadMoreInView(recyclerView)
            }
        }
    }

    interface LoadMoreTips {
        fun showLoadingMore()

        fun hideLoadingMore()

        /**
         * 是否正在显示「正在加载更多」提示
         */
        fun isLoadingMoreShown(): Boolean

        fun showNoMore()

        fun hideNoMore()
    }
}
