/*
 * Drives a PagerIndicator from a RecyclerView that is paged by a PagerSnapHelper subclass.
 * bindPager stores the helper and the RecyclerView, then hands the indicator a PageSource. That
 * source reads the page count and position from the RecyclerView's adapter and layout manager.
 * Listeners the indicator registers go into the helper's own list, and the helper calls each of
 * them with the snap target it picks for a fling. bindPager must run before the indicator uses the
 * source. The source reports itself valid only when the helper is attached to the same
 * RecyclerView.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PagerSnapHelperIndicator extends PagerIndicator {
    private PageSnapHelper snapHelper;

    private Map<OnPageChangeListener, OnPageChangeListener> listenerMap = new HashMap<>();

    private RecyclerView mRecyclerView;

    public PagerSnapHelperIndicator(Context context) {
        super(context);
    }

    public PagerSnapHelperIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSnapHelperIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private PagerSnapHelperIndicator(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Both arguments go into fields that the anonymous PageSource reads on every call, so every
     * installed source sees the pair from the most recent bindPager call.
     */
    public void bindPager(PageSnapHelper pageSnapHelper, RecyclerView recyclerView) {
        snapHelper = pageSnapHelper;
        mRecyclerView = recyclerView;

        super.setPager(new PageSource() {
            @Override
            public final int getPageCount() {
                return mRecyclerView.getAdapter().getItemCount();
            }

            @Override
            public final int getCurrentPage() {
                // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing
                // is laid out, and the max turns that into page 0. The cast requires a
                // LinearLayoutManager.
                return Math.max(0, ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition());
            }

            @Override
            public final void setCurrentPosition(int position) {
                // Jumps straight to the page without a fling, so the helper's
                // findTargetSnapPosition is not involved and no listener is called from here.
                mRecyclerView.scrollToPosition(position);
            }

            @Override
            public final void removeOnPageChangeListener(OnPageChangeListener listener) {
                snapHelper.pageListeners.remove(listener);
            }

            @Override
            public final void addOnPageChangeListener(OnPageChangeListener listener) {
                snapHelper.pageListeners.add(listener);
            }

            @Override
            public final boolean isValid() {
                // True only when the helper was last attached to this exact RecyclerView, as
                // recorded by PageSnapHelper.attachToRecyclerView.
                return (mRecyclerView != null && mRecyclerView.getAdapter() != null && snapHelper.recyclerView == mRecyclerView);
            }
        });
    }

    private void dispatchPageSelected(int position) {
        for (OnPageChangeListener pageChangeListener : snapHelper.pageListeners) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public static final class PageSnapHelper extends PagerSnapHelper {
        private RecyclerView recyclerView;
        /**
         * Shared with the indicator's PageSource; duplicates are kept, and remove drops only the
         * first equal entry.
         */
        private List<OnPageChangeListener> pageListeners = new LinkedList<>();

        @Override
        public final int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            // Runs when a fling picks its target, so every listener hears the chosen position
            // before the snap scroll finishes. The value may be RecyclerView.NO_POSITION, and it
            // is passed on unchanged.
            int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            for (OnPageChangeListener pageChangeListener : pageListeners) {
                pageChangeListener.onPageSelected(position);
            }
            return position;
        }

        @Override
        public final void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
            // The field is written only after super returns, so if super throws
            // IllegalStateException because another fling listener is already set, the old value
            // stays. Passing null detaches the helper and clears the field, which makes isValid
            // false.
            super.attachToRecyclerView(recyclerView);
            this.recyclerView = recyclerView;
        }
    }
}
