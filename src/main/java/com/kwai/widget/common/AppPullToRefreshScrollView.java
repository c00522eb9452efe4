/*
 * A PullToRefreshContainer that adds a touch on/off switch and an optional listener able to
 * swallow every touch event. The touchEnabled flag gates dispatchTouchEvent, onTouchEvent and
 * canScrollVertically together. The class also turns off over-scroll effects and cuts short a
 * RecyclerView fling once the list can scroll no further in that direction.
 */
package com.kwai.widget.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lsjwzh.widget.PullToRefreshContainer;

public class AppPullToRefreshScrollView extends PullToRefreshContainer {
    /**
     * When shouldInterceptTouch returns true, dispatchTouchEvent reports the event handled without
     * passing it on.
     */
    public interface DispatchTouchEventListener {
        boolean shouldInterceptTouch();
    }
    private boolean touchEnabled = true;

    private DispatchTouchEventListener dispatchTouchEventListener;

    public AppPullToRefreshScrollView(Context context) {
        super(context);
        init();
    }

    public AppPullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppPullToRefreshScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public DispatchTouchEventListener getDispatchTouchEventListener() {
        return dispatchTouchEventListener;
    }

    public void setDispatchTouchEventListener(DispatchTouchEventListener dispatchTouchEventListener) {
        this.dispatchTouchEventListener = dispatchTouchEventListener;
    }

    @Override
    protected boolean overScrollByCompat(int deltaX, int deltaY, int scrollX, int scrollY,
                                         int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollByCompat(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,type);
        if (target instanceof RecyclerView) {
            // type 1 is the non-touch (fling) nested-scroll type. A positive dyUnconsumed with
            // nothing consumed means the list could not move; stopScroll then ends the fling if
            // the list cannot scroll that way.
            if (type == 1) { // 如果是快速滑动
                if (dyConsumed == 0 && dyUnconsumed > 0) {
                    if (!target.canScrollVertically(dyUnconsumed)) {
                        ((RecyclerView) target).stopScroll();
                    }
                }
            }
        }
    }

    @Override
    protected void onBottomEdgePull(float offset, float offsetY) {
        super.onBottomEdgePull(offset, offsetY);
    }

    @Override
    public void onStopNestedScroll(@NonNull View child, int type) {
        super.onStopNestedScroll(child, type);
    }

    @Override
    public boolean onNestedPreFling(final View target, float velocityX, final float velocityY) {
        // Claims the fling, so the child does not fling, only when the target cannot scroll in the
        // direction given by velocityY's sign.
        return !target.canScrollVertically((int) velocityY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener is checked before the touch flag, so it can block touches even while touch
        // is enabled.
        if (dispatchTouchEventListener != null && dispatchTouchEventListener.shouldInterceptTouch()) {
            return true;
        }
        try {
            // With touch disabled, super is skipped and true is returned, so the event is consumed
            // without reaching children. An exception during dispatch is printed, and the event is
            // still reported as consumed.
            if (isTouchEnabled() && !super.dispatchTouchEvent(ev)) {
                return false;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return true;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is disabled, every event counts as consumed.
        return !isTouchEnabled() || super.onTouchEvent(event);
    }


    /**
     * Asks the refresh loading view to run its c routine on the refresh target, passing aZM as the
     * end callback.
     */
    @Override
    public final void aCg() {
        getRefreshLoadingView().c(getRefreshTargetView(), this::aZM);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // With touch disabled, the view reports it cannot scroll in either direction.
        return isTouchEnabled() && super.canScrollVertically(direction);
    }

    private void settleScroll() {
        aZM();
    }
}
