/*
 * Turns a RecyclerView into a horizontal pager. The constructor installs a non-reversed horizontal
 * LinearLayoutManager and a PagerSnapHelper, then adds a RecyclerPageScrollListener. That
 * listener's page-selected callback updates the pager's current and previous positions. setCurrent
 * clamps a requested index to the adapter range, primes the scroll listener's state and jumps to
 * that item. The layout manager is fixed: the constructor sets it through super, and the public
 * setLayoutManager override ignores every later call.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView滑动翻页的实现
 */
public class RecyclerViewPager extends RecyclerView {
    final String TAG = getClass().getSimpleName();

    protected PagerSnapHelper snapHelper;
    private final RecyclerPageScrollListener scrollTracker;

    List<PageChangeListener> pageListeners = new ArrayList<>();

    /**
     * The page last reported as selected or requested through setCurrent; it starts at 0.
     */
    private int currentPosition;
    /**
     * The position seen at the previous selection callback, used to tell whether a callback
     * actually changed the page.
     */
    private int previousPosition;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(final Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // Goes through super because this class's own setLayoutManager ignores its argument.
        super.setLayoutManager(linearLayoutManager);

        snapHelper = new PagerSnapHelper();
        // Attaching the snap helper makes a fling or drag settle on a single item.
        snapHelper.attachToRecyclerView(this);

        scrollTracker = new RecyclerPageScrollListener(linearLayoutManager);
        addOnScrollListener(scrollTracker);
        scrollTracker.pageSelectedListener = new PageSelectListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                currentPosition = position;

                RecyclerViewPager pager = RecyclerViewPager.this;
                int current = currentPosition;
                int previous = previousPosition;

                new StringBuilder().append("position: ").append(current).append(" mPrevPosition: ").append(previous);

                // Skips the listener pass when the page did not change, for example a second
                // callback for page 2 right after page 2.
                if (current != previous) {
                    for (PageChangeListener listener : pager.pageListeners) {
                    }
                }

                // Updated on every callback, whether or not the page changed, so the next callback
                // compares against this one.
                previousPosition = currentPosition;
            }
        };
    }

    /**
     * Does nothing without an adapter or with an empty one. Otherwise the position is clamped into
     * 0..itemCount-1; with 5 items, a request for 9 becomes 4 and a request for -2 becomes 0.
     */
    public void setCurrent(final int position) {
        final Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }

        // 保证position在范围内
        int loc = Math.min(Math.max(position, 0), adapter.getItemCount() - 1);

        // 队列状态空闲，并且无需重新调整Item的位置，无需滑动
        if (loc == currentPosition && scrollTracker.isIdle()) {
            // Returns early only when the target is already current and the tracker is idle; a
            // scroll in progress is still redirected, even to the same index.
            return;
        }

        currentPosition = loc;

        if (!scrollTracker.isIdle()) {
            // Lets the tracker settle its page data from the ongoing scroll before its state is
            // overwritten below.
            scrollTracker.computePageInfo();
        }

        scrollTracker.pageState = 3;

        // 只有在Item发生变化的时候才会发出状态通知，位置相同的状况下不会发出初始化通知
        final boolean initialSetup = (scrollTracker.targetPosition != loc);
        // initialSetup was computed from the old target, so it has to be read before this write.
        // As a result, the page-selected notice goes out once per new target, even if setCurrent
        // is called repeatedly for it.
        scrollTracker.targetPosition = loc;
        scrollTracker.setScrollState(RecyclerView.SCROLL_STATE_SETTLING);
        if (initialSetup) {
            // The notice goes out before scrollToPosition, so listeners learn the page before the
            // instant, unanimated jump to it.
            scrollTracker.dispatchPageSelected(loc);
        }

        // 滚动到Item
        scrollToPosition(loc);
    }

    private void setCurrentItem(final int position) {
        final Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }

        // 保证position在范围内
        int loc = Math.min(Math.max(position, 0), adapter.getItemCount() - 1);

        // 队列状态空闲，并且无需重新调整Item的位置，无需滑动
        if (loc == currentPosition && scrollTracker.isIdle()) {
            return;
        }

        currentPosition = loc;

        if (!scrollTracker.isIdle()) {
            scrollTracker.computePageInfo();
        }

        scrollTracker.pageState = 3;

        // 只有在Item发生变化的时候才会发出状态通知，位置相同的状况下不会发出初始化通知
        final boolean initialSetup = (scrollTracker.targetPosition != loc);
        scrollTracker.targetPosition = loc;
        scrollTracker.setScrollState(RecyclerView.SCROLL_STATE_SETTLING);
        if (initialSetup) {
            scrollTracker.dispatchPageSelected(loc);
        }

        // 滚动到Item
        scrollToPosition(loc);
    }


    /**
     * Returns currentPosition, which setCurrent sets immediately, before any scrolling happens.
     */
    public int getCurrentItem() { return currentPosition; }

    /**
     * Any layout manager passed here is discarded, so the horizontal one from the constructor
     * stays in place.
     */
    @Override
    @Deprecated
    public void setLayoutManager(LayoutManager layout) { }

    private void addPageListener(PageChangeListener pageListener) { pageListeners.add(pageListener); }

    private void notifyPositionChanged(int position, int mPrevPosition) {
        new StringBuilder().append("position: ").append(position).append(" mPrevPosition: ").append(mPrevPosition);

        if (position != mPrevPosition) {
            for (PageChangeListener listener : pageListeners) {
            }
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Plain delegation; the attached PagerSnapHelper still picks the target page for the
        // fling.
        return super.fling(velocityX, velocityY);
    }

    public interface PageChangeListener {
        void onPagesChanged();
    }

    public abstract static class PageSelectListener {
        private static void onPageScrolled() { }

        /**
         * The one hook that subclasses override; this base version does nothing, and the
         * constructor's listener calls it before its own work.
         */
        public void onPageSelected(int position) { }

        private static void onPageScrollStateChanged() { }
    }

    private static final class SmoothScrollRunnable implements Runnable {
        private final int mPosition;
        private final RecyclerView mRecyclerView;

        private SmoothScrollRunnable(int position, RecyclerView recyclerView) {
            mPosition = position;
            mRecyclerView = recyclerView;
        }

        @Override
        public void run() { mRecyclerView.smoothScrollToPosition(mPosition); }
    }
}
