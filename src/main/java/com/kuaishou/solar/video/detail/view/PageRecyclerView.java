/*
 * Paging RecyclerView. On the first layout that has a layout manager it attaches a pager snap
 * helper whose overrides save the snapped or flung-to adapter position in mCurrentPosition and
 * report it through onPositionChanged. onInterceptTouchEvent tracks one pointer against the paging
 * touch slop, so a drag is taken only once it passes the slop along an axis the layout manager
 * scrolls. dispatchTouchEvent drops events with several pointers. Two private helpers step a page
 * at a time until the target position is attached, then line it up at an offset below this view's
 * top on screen.
 */
package com.kuaishou.solar.video.detail.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.FixPagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lsjwzh.widget.powerfulscrollview.AutoMatchRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PageRecyclerView extends AutoMatchRecyclerView {

    private static final String TAG = "PageRecyclerView";

    /**
     * Screen y of this view's top. It is measured on the first scroll-to-position call and cached
     * after that; Integer.MIN_VALUE means not yet measured.
     */
    private int screenTop = Integer.MIN_VALUE;
    /**
     * Id of the pointer whose movement is measured against mInitialTouchX/Y; onPointerUp moves it
     * to another pointer when this one lifts.
     */
    private int mScrollPointerId = INVALID_POINTER;

    private static final int INVALID_POINTER = -1;
    /**
     * Added before each int cast so positive coordinates round to the nearest pixel, for example
     * 10.6 becomes 11 instead of 10.
     */
    private static final float ROUNDING_OFFSET = 0.5f;
    /**
     * Local copy of the scrolling slop in pixels, kept by setScrollingTouchSlop for the intercept
     * check.
     */
    private int mTouchSlop;
    /**
     * Initial touch x value for the scroll event tracked by the current pointer.
     */
    private int mInitialTouchX;
    /**
     * Initial touch y value for the scroll event tracked by the current pointer.
     */
    private int mInitialTouchY;

    public PageRecyclerView(Context context) {
        this(context, null);
    }

    public PageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors chain here, so every instance starts with the paging slop,
        // which is larger than the default.
        setScrollingTouchSlop(TOUCH_SLOP_PAGING);
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // A constant other than the two handled here leaves mTouchSlop at its previous value.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                mTouchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                mTouchSlop = vc.getScaledPagingTouchSlop();
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean intercept = false;
        final int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();

        switch (action) {
            // Records the first pointer and where it went down; then falls through to the base
            // class so its own drag tracking also starts.
            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = e.getPointerId(0);
                mInitialTouchX = (int) (e.getX() + ROUNDING_OFFSET);
                mInitialTouchY = (int) (e.getY() + ROUNDING_OFFSET);
                break;
            case MotionEvent.ACTION_MOVE: {
                final int index = e.findPointerIndex(mScrollPointerId);
                // The tracked pointer isn't in this event, so the move is refused without
                // consulting the base class.
                if (index < 0) {
                    new StringBuilder().append("Error processing scroll; pointer index for ")
                            .append("id ").append(mScrollPointerId).append(" not found. Did any MotionEvents get ")
                            .append("skipped?");
                    return intercept;
                }
                boolean canScrollHorizontal = getLayoutManager().canScrollHorizontally();
                boolean canScrollVertical = getLayoutManager().canScrollVertically();
                final int x = (int) (e.getX(index) + ROUNDING_OFFSET);
                final int y = (int) (e.getY(index) + ROUNDING_OFFSET);
                // Once the base class is already dragging, the slop test is skipped and the base
                // class decides below.
                if (getScrollState() == SCROLL_STATE_DRAGGING) {
                    break;
                }
                final int dx = x - mInitialTouchX;
                final int dy = y - mInitialTouchY;
                boolean startScroll = false;
                // Example with a vertical-only layout and slop 16: dx 5, dy 20 starts a scroll by
                // the vertical rule; dx 30, dy 20 fails both rules, so a mostly sideways swipe
                // isn't taken.
                if (canScrollHorizontal && Math.abs(dx) > mTouchSlop &&
                        (Math.abs(dx) >= Math.abs(dy) || canScrollVertical)) {
                    startScroll = true;
                }
                if (canScrollVertical && Math.abs(dy) > mTouchSlop &&
                        (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontal)) {
                    startScroll = true;
                }
                // Passing the slop isn't enough, the base class must also intercept; when the slop
                // isn't passed, the base class isn't called for this move at all.
                if (startScroll && super.onInterceptTouchEvent(e)) {
                    intercept = true;
                }
                return intercept;
            }
            // A new finger takes over tracking, and the slop measurement restarts from where it
            // touched down.
            case MotionEvent.ACTION_POINTER_DOWN: {
                mScrollPointerId = e.getPointerId(actionIndex);
                mInitialTouchX = (int) (e.getX(actionIndex) + ROUNDING_OFFSET);
                mInitialTouchY = (int) (e.getY(actionIndex) + ROUNDING_OFFSET);
            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                onPointerUp(e);
            }
            break;
        }
        // Every action except MOVE ends here, so down, up and pointer events always reach the base
        // class.
        intercept = super.onInterceptTouchEvent(e);
        return intercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // ignore multi-touch
            if (ev.getPointerCount() > 1) {
                return true;
            }
            return super.dispatchTouchEvent(ev);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The snap helper is attached once, after a layout that has a layout manager; mFirstLayout
        // blocks any later attach.
        if (mFirstLayout && getLayoutManager() != null) {
            snapHelper.attachToRecyclerView(this);
            mFirstLayout = false;
        }
    }

    /**
     * Listener type for page changes; instances are kept in pageListeners.
     */
    public interface OnPageSelectedListener {
        void onPageSelected();
    }

    /**
     * Jumps to the position through the layout manager without a smooth scroll.
     */
    private void scrollToItem(int position) {
        getLayoutManager().scrollToPosition(position);
    }

    /**
     * Adapter position of the current page; -1 until the snap helper first records one.
     */
    private int mCurrentPosition = -1;
    private boolean mFirstLayout = true;
    /**
     * Both overrides update mCurrentPosition and call onPositionChanged. findSnapView does so
     * every time it finds a view, even when the position hasn't changed.
     */
    private SnapHelper snapHelper = new FixPagerSnapHelper() {
        @Override
        public final View findSnapView(RecyclerView.LayoutManager layoutManager) {
            View snapView = super.findSnapView(layoutManager);
            if (snapView != null) {
                int prevPosition = mCurrentPosition;
                mCurrentPosition = getChildAdapterPosition(snapView);
                onPositionChanged(mCurrentPosition, prevPosition);
            }
            return snapView;
        }

        @Override
        public final int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX,
                                          int velocityY) {
            int targetPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            // A fling target is recorded only if it is a real position inside the adapter. For
            // example, with 5 items, target 5 leaves mCurrentPosition as it was but is still
            // returned to the base class.
            if (targetPosition != RecyclerView.NO_POSITION
                    && targetPosition < getAdapter().getItemCount()) {
                int prevPosition = mCurrentPosition;
                mCurrentPosition = targetPosition;
                onPositionChanged(mCurrentPosition, prevPosition);
            }
            return targetPosition;
        }
    };

    public int getCurrentItem() {
        return mCurrentPosition;
    }

    /**
     * Only overwrites the stored position; the list doesn't scroll.
     */
    public void setCurrentItem(int current) {
        mCurrentPosition = current;
    }

    /**
     * Kept in insertion order, and adding the same listener twice keeps both entries.
     */
    private List<OnPageSelectedListener> pageListeners = new ArrayList<>();

    private void addPageListener(OnPageSelectedListener listener) {
        pageListeners.add(listener);
    }

    /**
     * Receives the new position and the one before it; prevPosition is -1 on the first recorded
     * snap.
     */
    public final void onPositionChanged(int curPosition, int prevPosition) {
        for (OnPageSelectedListener listener : pageListeners) {
        }

        new StringBuilder().append("current position: ")
                .append(curPosition)
                .append(", prev position: ").append(prevPosition);
    }

    /**
     * Only a lift of the tracked pointer matters. With it at index 0, tracking moves to index 1,
     * otherwise to index 0, and the slop origin restarts there. A pointer-up event always carries
     * at least two pointers, so that index exists.
     */
    private void onPointerUp(MotionEvent e) {
        final int actionIndex = e.getActionIndex();
        if (e.getPointerId(actionIndex) == mScrollPointerId) {
            // Pick a new pointer to pick up the slack.
            final int newIndex = actionIndex == 0 ? 1 : 0;
            mScrollPointerId = e.getPointerId(newIndex);
            mInitialTouchX = (int) (e.getX(newIndex) + ROUNDING_OFFSET);
            mInitialTouchY = (int) (e.getY(newIndex) + ROUNDING_OFFSET);
        }
    }

    /**
     * Scrolls by this view's height toward the target until its adapter position lies between the
     * first and last attached children. It then scrolls so the target child's top sits offset
     * pixels below screenTop. Example: screenTop 200, child top 900, offset 50 gives scrollBy(0,
     * 650), putting the child at 250. It stops early if there are no children or their positions
     * are -1.
     */
    private void scrollToPositionWithOffset(int position, int offset) {

        int pageHeight = getHeight();

        while (true) {
            if (getLayoutManager().getChildCount() <= 0) {
                break;
            }
            if (screenTop == Integer.MIN_VALUE) {
                int[] location = new int[2];
                this.getLocationOnScreen(location);
                screenTop = location[1];
            }

            int firstItem = ((RecyclerView.LayoutParams) getLayoutManager().getChildAt(
                    0).getLayoutParams()).getViewAdapterPosition();
            int lastItem = ((RecyclerView.LayoutParams) getLayoutManager().getChildAt(
                    getLayoutManager().getChildCount() - 1).getLayoutParams()).getViewAdapterPosition();

            if (firstItem == -1 || lastItem == -1) {
                // Not ready yet
                break;
            }

            if (position < firstItem || position > lastItem) {
                if (position > lastItem) {
                    this.scrollBy(0, pageHeight);
                } else {
                    this.scrollBy(0, -pageHeight);
                }
                continue;
            }

            int index = position - firstItem;
            // If the index is past the attached children, the loop ends without the final
            // alignment.
            if (this.getChildCount() > index) {
                View targetChieldView = this.getChildAt(position - firstItem);
                int[] location = new int[2];
                targetChieldView.getLocationOnScreen(location);
                int scrollByDy = location[1] - screenTop - offset;
                this.scrollBy(0, scrollByDy);
            }
            break;
        }
    }

    /**
     * Same search and alignment as scrollToPositionWithOffset, except that each step uses the
     * caller's pageHeight instead of this view's height.
     */
    private void scrollToPositionWithDelta(int position, int pageHeight, int offset) {

        while (true) {
            if (getLayoutManager().getChildCount() <= 0) {
                break;
            }
            if (screenTop == Integer.MIN_VALUE) {
                int[] location = new int[2];
                this.getLocationOnScreen(location);
                screenTop = location[1];
            }

            int firstItem = ((RecyclerView.LayoutParams) getLayoutManager().getChildAt(
                    0).getLayoutParams()).getViewAdapterPosition();
            int lastItem = ((RecyclerView.LayoutParams) getLayoutManager().getChildAt(
                    getLayoutManager().getChildCount() - 1).getLayoutParams()).getViewAdapterPosition();

            if (firstItem == -1 || lastItem == -1) {
                // Not ready yet
                break;
            }

            if (position < firstItem || position > lastItem) {
                if (position > lastItem) {
                    this.scrollBy(0, pageHeight);
                } else {
                    this.scrollBy(0, -pageHeight);
                }
                continue;
            }

            int index = position - firstItem;
            if (this.getChildCount() > index) {
                View targetChieldView = this.getChildAt(position - firstItem);
                int[] location = new int[2];
                targetChieldView.getLocationOnScreen(location);
                int scrollByDy = location[1] - screenTop - offset;
                this.scrollBy(0, scrollByDy);
            }
            break;
        }
    }
}
