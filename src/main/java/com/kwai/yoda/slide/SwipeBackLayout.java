/*
 * Lets a drag from the left edge move the content view through ViewDragHelper, and on release
 * settles it either fully to the right or back to zero. The touch handlers feed events to the
 * helper only while swipe-back is enabled and a content view is set. computeScroll drives the
 * settle animation frame by frame, and once settling ends after a finishing release it finishes
 * mActivity with no transition animation, which happens only if mActivity has been assigned.
 */
package com.kwai.yoda.slide;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content so that dragging it from the left edge past a third of the width
 * (or flinging it right) slides it away and finishes the activity. Can be switched off.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * With a width of 1080 the content must be released past 360 pixels to finish, unless it is
     * flung to the right.
     */
    private static final float FINISH_FRACTION = 1f / 3f;

    public Activity mActivity;
    private View mContentView;
    private boolean mSwipeBackEnable = true;
    private boolean mFinishing;
    private final ViewDragHelper mDragHelper;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setContentView(View contentView) {
        mContentView = contentView;
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mSwipeBackEnable || mContentView == null) {
            return super.onInterceptTouchEvent(event);
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSwipeBackEnable || mContentView == null) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Returns true so the layout keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (mFinishing && mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Captures only the content view, and only when the pointer went down on the left
            // edge.
            return child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets ViewDragHelper start a horizontal drag even over clickable
            // children.
            return child == mContentView ? getWidth() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between zero and the width, so it never moves left of its place or
            // past the right edge.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = getWidth();
            // Any rightward velocity finishes. Example with width 900 and velocity 0: released at
            // left 200 it returns to zero, while at 301 it passes 300 and finishes.
            mFinishing = xvel > 0 || releasedChild.getLeft() > width * FINISH_FRACTION;
            mDragHelper.settleCapturedViewAt(mFinishing ? width : 0, 0);
            invalidate();
        }
    }
}
