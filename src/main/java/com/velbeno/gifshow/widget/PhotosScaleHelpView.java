/*
 * Extends ScaleHelpView so touches can also be mirrored to an extra view and fed to a tap gesture
 * detector. dispatchTouchEvent sends each event to the optional specialView before the normal
 * dispatch, except while the view is enabled and a scale is in progress. onTouchEvent passes
 * events to the detector and then to the superclass, but only while the view is enabled. A
 * ScaleListener can be stored through setVerticalPhotosScaleHelper, and NoopScaleListener supplies
 * an implementation in which every callback does nothing.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class PhotosScaleHelpView extends ScaleHelpView {
    private Context mContext;
    /**
     * May be null; each gesture callback checks it before reading it.
     */
    private ScaleListener listener;
    /**
     * Optional view that receives a copy of the touch stream; while it is null, events go only
     * through this view.
     */
    private View specialView;

    // 单击响应办事处
    final TapGestureDetector gestureDetector = new TapGestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public final boolean onDoubleTap(MotionEvent event) {
            if (listener != null) {
                ScaleListener scaleListener = listener;
            }
            return super.onDoubleTap(event);
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent event) {
            if (listener != null) {
                ScaleListener scaleListener = listener;
            }
            return super.onSingleTapConfirmed(event);
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent event) {
            if (listener != null) {
                ScaleListener scaleListener = listener;
            }
            return super.onSingleTapUp(event);
        }

        @Override
        public final boolean onDown(MotionEvent event) {
            if (listener != null) {
                ScaleListener scaleListener = listener;
            }
            return super.onDown(event);
        }

        @Override
        public final void onLongPress(MotionEvent event) {
            if (listener != null) {
                ScaleListener scaleListener = listener;
            }
            super.onLongPress(event);
        }

    }, new Handler(Looper.getMainLooper())) {
        // Fed only from this view's onTouchEvent while the view is enabled; the caller ignores the
        // result of super.onTouchEvent that is returned here.
        @Override
        public final boolean onTouchEvent(MotionEvent event) {
            if (listener != null) {
                ScaleListener scaleListener = listener;
            }
            return super.onTouchEvent(event);
        }
    };

    public PhotosScaleHelpView(Context context) {
        this(context, null, 0);
    }

    public PhotosScaleHelpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotosScaleHelpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public interface ScaleListener {
        void  onScaleStart();

        void  onScaleEnd();

        void  onPhotoTap();

        void  onPhotoLongPress();

        void  onPhotoDown();

        void  onPhotoScroll();

        //拦截
        boolean shouldInterceptTouch();
    }

    /**
     * Replaces any earlier listener; null is accepted because every read checks for null first.
     */
    public void setVerticalPhotosScaleHelper(ScaleListener listener) {
        this.listener = listener;
    }


    /**
     * Pass null to stop mirroring touch events to another view.
     */
    public void setSpecialView(View specialView) {
        this.specialView = specialView;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Whichever branch runs, the returned value comes from super.dispatchTouchEvent, and
        // specialView's own result is ignored.
        boolean ret = false;
        if (!isEnabled()) {
            ret = true;
            if (specialView != null) {
                // Even while this view is disabled, specialView still gets the event first, so it
                // keeps receiving touches that this view's onTouchEvent refuses.
                specialView.dispatchTouchEvent(ev);
                ret =super.dispatchTouchEvent(ev);
            } else {
                ret =super.dispatchTouchEvent(ev);
            }
        } else {
            // scaling is inherited from ScaleHelpView; during a scale the specialView is skipped
            // and only this view's normal dispatch runs.
            if (!scaling) {
                if (specialView != null) {
                    specialView.dispatchTouchEvent(ev);
                    ret =super.dispatchTouchEvent(ev);
                } else {
                    ret =super.dispatchTouchEvent(ev);
                }
            } else {
                ret =super.dispatchTouchEvent(ev);
            }
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A disabled view reports the event as unhandled and does not feed the gesture detector,
        // so no taps are detected.
        if (!isEnabled()) {
            return false;
        } else {
            // The detector sees each event before ScaleHelpView's handling, and its result is
            // ignored; only the superclass decides the return value.
            gestureDetector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }
    }

    //无操作缩放监听
    public static final class NoopScaleListener implements ScaleListener {

        @Override
        public void onScaleStart() {

        }

        @Override
        public void onScaleEnd() {

        }

        @Override
        public void onPhotoTap() {

        }

        @Override
        public void onPhotoLongPress() {

        }

        @Override
        public void onPhotoDown() {

        }

        @Override
        public void onPhotoScroll() {

        }

        @Override
        public boolean shouldInterceptTouch() {
            // Never asks for interception, and every other callback is empty, so this class can
            // stand in wherever a non-null ScaleListener is needed.
            return false;
        }
    }
}
