/*
 * Extends SlidingPaneLayout with disabling keyed by reason, a slop sized from the screen width,
 * and a hook that resets the panel to closed. init sizes mTouchSlop and mEdgeSlop, then uses
 * reflection to swap the drag helper's callback for ProxyDragHelperCallback. onInterceptTouchEvent
 * and onTouchEvent compare the recorded down X with those slops to decide whether a gesture slides
 * the panel or goes to the content child at index 1. setEnabledWithFlag keeps a BitSet of
 * disabling reasons. closeAtStop arms a one-shot reset that onResume applies through reflection on
 * the superclass's private state.
 */
package android.support.v4.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.velbeno.utility.reflect.FieldSetter;

import java.util.BitSet;

public class KwaiSlidingPaneLayout extends SlidingPaneLayout {
    private boolean mSlidingEnabled = true;
    /**
     * One bit for each reason sliding is disabled. mSlidingEnabled is true only while no bit is
     * set.
     */
    private BitSet mDisableFlags = new BitSet();

    /**
     * Bit indices into mDisableFlags, so separate callers can disable sliding on their own.
     */
    public static final int FLAG_DEFAULT = 1;
    public static final int FLAG_DISLIKE = 2;
    public static final int FLAG_SHOW_COMMENT = 3;

    /**
     * The down X must exceed this for a gesture to count as starting away from the left edge. It
     * is 1.5 times mTouchSlop.
     */
    private float mEdgeSlop;
    private float mInitialMotionX;
    private float mTouchSlop;

    private boolean mCloseAtStop;

    public KwaiSlidingPaneLayout(Context context) {
        super(context);
        init(context);
    }

    public KwaiSlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KwaiSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Arms a one-shot reset that runs at the next onResume, which the host must call itself.
     */
    public void closeAtStop() {
        mCloseAtStop = true;
    }

    public void onResume() {
        if (mCloseAtStop) {
            // Writes the superclass's private fields and calls its private methods by name, ending
            // with dispatchOnPanelClosed, to put the panel in its closed state without animating.
            FieldSetter.setField(this, "mSlideOffset", 0.0f);
            FieldSetter.callMethod(this, "parallaxOtherViews", 0.0f);
            Object slideableView = FieldSetter.getField(this, "mSlideableView");
            FieldSetter.callMethod(this, "updateObscuredViewsVisibility", slideableView);
            FieldSetter.callMethod(this, "dispatchOnPanelClosed", slideableView);
            FieldSetter.setField(this, "mPreservedOpenState", false);
            mCloseAtStop = false;
        }
    }

    private void init(Context context) {
        // Example: a screen 1080 px wide at density 3 is 360 dp, which is under 480. If the system
        // slop is below 7% of the width (75.6 px), it becomes 75.6 px, and mEdgeSlop becomes 113.4
        // px.
        float baseSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            float screenWidthDp = (float) Math.floor(screenWidth
                    / context.getResources().getDisplayMetrics().density);
            float ratio = baseSlop * 1.0f / (screenWidth * 1.0f);
            // widen the slop to a share of the screen width: 15% on wide screens, 7% otherwise
            if (screenWidthDp >= 480) {
                if (ratio < 0.15f) {
                    baseSlop = screenWidth * 0.15f;
                }
            } else if (ratio < 0.07f) {
                baseSlop = screenWidth * 0.07f;
            }
        }
        mTouchSlop = baseSlop;
        mEdgeSlop = mTouchSlop * 1.5f;

        try {
            // Wraps the existing callback rather than replacing it, so the default drag behavior
            // is kept. An exception here is printed and leaves the original callback in place.
            ViewDragHelper.Callback callback = (ViewDragHelper.Callback) FieldSetter.getField(mDragHelper, "mCallback");
            if (callback != null) {
                FieldSetter.setField(mDragHelper, "mCallback", new ProxyDragHelperCallback(callback));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSlidingEnabled(boolean enabled) {
        setEnabledWithFlag(enabled, FLAG_DEFAULT);
    }

    /**
     * Example: disabling with FLAG_DEFAULT and FLAG_DISLIKE, then re-enabling FLAG_DEFAULT, leaves
     * sliding off until FLAG_DISLIKE is also cleared.
     */
    public void setEnabledWithFlag(boolean enabled, int flag) {
        if (enabled) {
            mDisableFlags.clear(flag);
        } else {
            mDisableFlags.set(flag);
        }

        mSlidingEnabled = mDisableFlags.cardinality() == 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled, every event is intercepted and routed to onTouchEvent, which hands it to
        // the content child.
        if (!mSlidingEnabled) {
            return true;
        }
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE: {
                final float x = ev.getX();
                final float y = ev.getY();
                final float dx = x - mInitialMotionX;
                // Applies to a drag that began past the edge slop, on a closed panel, over a child
                // that can scroll by dx. A cancel copy goes to the superclass to reset its drag
                // tracking, and its answer is returned.
                if (mInitialMotionX > mEdgeSlop && !isOpen() &&
                        canScroll(this, false, Math.round(dx), Math.round(x), Math.round(y))) {
                    // The copy is obtained only for this call, so it is recycled right away.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    boolean result = super.onInterceptTouchEvent(cancel);
                    cancel.recycle();
                    return result;
                }
                // When the slideable view is dimmed, a leftward move beyond mTouchSlop captures it
                // for dragging directly, with pointer id 0.
                if (isDimmed(mSlideableView)) {
                    if (mInitialMotionX - x > mTouchSlop) {
                        mDragHelper.tryCaptureViewForDrag(mSlideableView, 0);
                    }
                }
                break;
            }
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Any Throwable from the superclass layout pass is printed and swallowed; onMeasure does
        // the same.
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // mSlideOffset is private in the superclass, so it is read by reflection. A null value is
        // treated as closed.
        Float slideOffset = (Float) FieldSetter.getField(this, "mSlideOffset");
        if (slideOffset == null) {
            slideOffset = 0.0F;
        }
        boolean startedEdge = mInitialMotionX > mEdgeSlop;
        // Only a gesture that began past mEdgeSlop while the panel is fully closed counts as not
        // intercepted.
        boolean intercepted = !(startedEdge && slideOffset <= 0.0F);

        if (!mSlidingEnabled || !intercepted) {
            try {
                // Such events, and every event while sliding is disabled, go straight to the child
                // at index 1 and are reported as handled.
                getChildAt(1).dispatchTouchEvent(ev);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return true;
        }

        try {
            return super.onTouchEvent(ev);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Reached only when the superclass threw.
        return false;
    }

    private class ProxyDragHelperCallback extends ViewDragHelper.Callback {
        private final ViewDragHelper.Callback mOriginCallback;

        ProxyDragHelperCallback(ViewDragHelper.Callback callback) {
            mOriginCallback = callback;
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Also accepts child 0, so a drag that starts on the pane behind the slideable view is
            // captured too.
            return (getChildCount() > 0 && child == getChildAt(0)) ||
                    mOriginCallback.tryCaptureView(child, pointerId);
        }

        /**
         * This callback and the ones below pass straight through to the wrapped callback.
         */
        @Override
        public void onViewDragStateChanged(int state) {
            mOriginCallback.onViewDragStateChanged(state);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mOriginCallback.onViewPositionChanged(changedView, left, top, dx, dy);
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            mOriginCallback.onViewCaptured(capturedChild, activePointerId);
            // When child 0 was captured, the helper's captured view is switched to child 1, so the
            // drag moves that pane instead.
            if (getChildCount() > 1 && capturedChild == getChildAt(0)) {
                FieldSetter.setField(mDragHelper, "mCapturedView", getChildAt(1));
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            mOriginCallback.onViewReleased(releasedChild, xvel, yvel);
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            mOriginCallback.onEdgeTouched(edgeFlags, pointerId);
        }

        @Override
        public boolean onEdgeLock(int edgeFlags) {
            return mOriginCallback.onEdgeLock(edgeFlags);
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            mOriginCallback.onEdgeDragStarted(edgeFlags, pointerId);
        }

        @Override
        public int getOrderedChildIndex(int index) {
            return mOriginCallback.getOrderedChildIndex(index);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return mOriginCallback.getViewHorizontalDragRange(child);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return mOriginCallback.getViewVerticalDragRange(child);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return mOriginCallback.clampViewPositionHorizontal(child, left, dx);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return mOriginCallback.clampViewPositionVertical(child, top, dy);
        }
    }
}
