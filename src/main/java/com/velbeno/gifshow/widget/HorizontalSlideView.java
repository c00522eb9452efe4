/*
 * A swipe-to-reveal row: its single child is a ViewGroup whose first child is stretched to the
 * visible width and whose second child scrolls into view from the right. dispatchTouchEvent
 * records where a drag started and moved, and keeps leftward drags from the parent.
 * onInterceptTouchEvent lets rightward drags through and claims taps on the content while the
 * second view is open, and onTouchEvent snaps the row open or closed on release. mSecondViewShown
 * is the open state that all three share.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.velbeno.utility.Log;

public class HorizontalSlideView extends HorizontalScrollView {
    /**
     * Fraction of the second view's width that must be scrolled before a release opens it.
     */
    private float mOffsetDelta = 0.5f;
    private boolean mSecondViewShown;
    private OnSlideListener mOnSlideListener;
    private OnResetListener mOnResetListener;

    /**
     * -Integer.MAX_VALUE marks "no position recorded"; both fields are reset to it when a gesture
     * ends.
     */
    float mXWhenDown = -Integer.MAX_VALUE;
    float mXWhenMove = -Integer.MAX_VALUE;
    private int mTouchSlop;

    public HorizontalSlideView(Context context) {
        super(context);
        initialize();
    }

    public HorizontalSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public HorizontalSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setOffsetDelta(float delta) {
        mOffsetDelta = delta;
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mOnSlideListener = listener;
    }

    public void setOnResetListener(OnResetListener listener) {
        mOnResetListener = listener;
    }

    private void scrollToFirstView() {
        mSecondViewShown = false;
        smoothScrollTo(0, getScrollY());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mXWhenDown = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the gesture clears both positions and lets the parent intercept again.
                mXWhenDown = -Integer.MAX_VALUE;
                mXWhenMove = -Integer.MAX_VALUE;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.v("@", "mXWhenDown:" + mXWhenDown + " x:" + ev.getX() + " y:" + ev.getY());
                // Any X that differs from the down position counts as movement; the touch slop is
                // applied below.
                if (ev.getX() != mXWhenDown) {
                    Math.abs(ev.getX());
                    mXWhenMove = ev.getX();
                }
                break;
        }
        // A leftward drag beyond the touch slop keeps the parent from intercepting
        if (mXWhenMove != -Integer.MAX_VALUE && mXWhenDown - mXWhenMove > mTouchSlop &&
                getParent() != null) {
            // For example, with a slop of 8 px, a down at 300 and a move at 280 give 20 > 8, so
            // the parent stops intercepting for the rest of this gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        boolean interceptFlag;
        if (mSecondViewShown) {
            // While the row is open, the parent is kept from intercepting, and a down left of the
            // second view, over the first view, is taken by this view so the release closes the
            // row instead of reaching the content.
            requestDisallowInterceptTouchEvent(true);
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                View slideView = getSecondView();
                if (slideView != null) {
                    if (ev.getX() < (getWidth() - slideView.getWidth())) {
                        return true;
                    }
                }
            }
        }
        // A rightward drag beyond the slop is left to the children; anything else uses the scroll
        // view's normal decision, and an exception there is treated as no intercept.
        if (mXWhenMove != -Integer.MAX_VALUE && mXWhenMove - mXWhenDown > mTouchSlop) {
            interceptFlag = false;
        }else{
            try{
                interceptFlag = super.onInterceptTouchEvent(ev);
            } catch (Exception exception) {
                exception.printStackTrace();
                interceptFlag = false;
            }
        }
        return interceptFlag;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        int act = ev.getAction() & MotionEvent.ACTION_MASK;
        // Only the end of a gesture decides the snap; other events keep the scroll view's own
        // handling.
        if (act != MotionEvent.ACTION_UP && act != MotionEvent.ACTION_CANCEL) {
            return result;
        }
        View slideView = getSecondView();
        if (slideView != null) {
            // An open row always closes on release. Otherwise, with a 200 px second view and
            // mOffsetDelta 0.5, a scroll of 120 opens it, 60 closes it, and 0 leaves it as it is.
            if (mSecondViewShown) {
                scrollToFirstView();
                requestDisallowInterceptTouchEvent(false);
            } else {
                int scrollX = getScrollX();
                if (scrollX >= slideView.getWidth() * mOffsetDelta) {
                    scrollToView(slideView);
                } else if (scrollX > 0) {
                    scrollToFirstView();
                }
            }
        }
        return result;
    }

    /**
     * Makes the same open-or-close decision as a finished gesture in onTouchEvent.
     */
    private void settleScroll() {
        View slideView = getSecondView();
        if (slideView != null) {
            if (mSecondViewShown) {
                scrollToFirstView();
                requestDisallowInterceptTouchEvent(false);
            } else {
                int scrollX = getScrollX();
                if (scrollX >= slideView.getWidth() * mOffsetDelta) {
                    scrollToView(slideView);
                } else if (scrollX > 0) {
                    scrollToFirstView();
                }
            }
        }
    }

    private void showSecondView() {
        scrollToView(getSecondView());
    }

    private void scrollToView(View view) {
        mSecondViewShown = true;
        // smoothScrollTo limits the target to the scroll range, so the row stops at its farthest
        // scroll if the view's left edge lies beyond it.
        smoothScrollTo(view.getLeft(), getScrollY());
    }

    private boolean isSecondViewShown() {
        return mSecondViewShown;
    }

    public View getFirstView() {
        ViewGroup container = getContainerView();
        return container != null && container.getChildCount() > 0 ? container.getChildAt(0) : null;
    }

    public View getSecondView() {
        ViewGroup container = getContainerView();
        return container != null && container.getChildCount() >= 2 ? container.getChildAt(1) : null;
    }

    public ViewGroup getContainerView() {
        if (getChildCount() == 0) {
            return null;
        }
        View child = getChildAt(0);
        return child instanceof ViewGroup ? (ViewGroup) child : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With an unspecified width the measured width has no bound to fill, so the first view is
        // left as laid out.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return;
        }
        View firstView = getFirstView();
        ViewGroup container = getContainerView();
        if (firstView != null && container != null) {
            ViewGroup.LayoutParams lp = firstView.getLayoutParams();
            if (lp != null) {
                // For example, a 400 px view with no padding around a container padded 10 px on
                // each side makes the first view 380 px, which is exactly the visible area.
                int widthSpec = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() -
                        container.getPaddingLeft() - container.getPaddingRight();
                // Measuring a second time only when the width changes avoids remeasuring the
                // children on every pass.
                if (lp.width != widthSpec) {
                    lp.width = widthSpec;
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
    }

    public interface OnSlideListener {
        void onSlide();
    }

    public interface OnResetListener {
        void onReset();
    }
}
