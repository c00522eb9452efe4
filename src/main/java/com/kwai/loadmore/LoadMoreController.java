/*
 * Starts loading the next page of a PageList when its RecyclerView reaches the bottom, and
 * otherwise calls the container's aCa followed by aCd or aCe. Vertical scroll movement and changes
 * to the dragging or idle state both go into onScrolled2, which makes that choice. The net
 * listener calls aCa after a page loads or fails. None of this runs until attachListeners has
 * registered both listeners.
 */
package com.kwai.loadmore;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kwai.net.paging.PageList;
import com.kwai.net.paging.PageListener;
import com.lsjwzh.widget.TipsRecyclerViewContainer;

public final class LoadMoreController {
    private PageListener netListener = new PageListener() {
        public final void onLoadStarted(boolean pagingRefresh, boolean listIsEmpty) {
        }

        public final void onPageLoaded(boolean pagingRefresh, boolean listIsEmpty) {
            tipsContainer.aCa();
        }

        public final void onError(boolean pagingRefresh, Throwable e) {
            tipsContainer.aCa();
        }
    };
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public final void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            super.onScrollStateChanged(rv, newState);
            // Re-checks when scrolling goes idle or a drag starts, so reaching the end
            // without a fling still triggers loading.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                onScrolled2(rv);
            }
        }

        public final void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            if (dy != 0) {
                onScrolled2(rv);
            }
        }
    };
    private final TipsRecyclerViewContainer tipsContainer;
    private PageList pageList;

    private LoadMoreController(TipsRecyclerViewContainer tipsContainer, PageList pageList) {
        this.tipsContainer = tipsContainer;
        this.pageList = pageList;
    }

    private void attachListeners() {
        // Removing before adding means repeated calls register each listener once instead of
        // stacking duplicates.
        this.tipsContainer.getRecyclerView().removeOnScrollListener(this.scrollListener);
        this.tipsContainer.getRecyclerView().addOnScrollListener(this.scrollListener);
        this.pageList.removeListener(this.netListener);
        this.pageList.addListener(this.netListener);
    }

    private void onScrolled2(RecyclerView recyclerView) {
        // Loading needs rows on screen and a list that isReadyLoadMore accepts (non-empty items
        // and hasMore); anything else, including zero children, takes the else branch.
        if (recyclerView.getChildCount() > 0 && LoadMoreHelper.isReadyLoadMore(this.pageList) && !this.pageList
                .isEmpty()) {
            // Being unable to scroll further down means the end is reached; while the loading-more
            // view is visible, no further aCb or load is started.
            if (!recyclerView.canScrollVertically(1) && this.tipsContainer.getLoadingMoreView()
                    .getVisibility() != View.VISIBLE) {
                this.tipsContainer.aCb();
                this.pageList.load();
            }

        } else {
            boolean shouldShowTips;
            this.tipsContainer.aCa();
            // Tips apply only to a non-empty list that isReadyLoadMore rejects, for example when
            // hasMore is false; aCd then runs at the bottom and aCe runs otherwise.
            if (!this.pageList.isEmpty() && !LoadMoreHelper.isReadyLoadMore(this.pageList)) {
                shouldShowTips = true;
            } else {
                shouldShowTips = false;
            }

            if (shouldShowTips && !recyclerView.canScrollVertically(1)) {
                this.tipsContainer.aCd();
            } else {
                this.tipsContainer.aCe();
            }

        }
    }
}
