/*
 * Base overlay view that, on construction, reads the system status bar height, makes itself
 * clickable and caches screen bounds from the display metrics. A helper snapshots the view
 * position, raw touch coordinates and press time at touch-down, keeping the starting points in
 * private fields. The press timestamp is protected so subclasses can time a touch on release
 * against CLICK_TIME_THRESHOLD.
 */
package com.kwai.yoda.tool;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Base class for floating overlay views.
 */
public abstract class FloatingView extends FrameLayout {
    /**
     * A press released sooner than this many milliseconds after touch-down is treated as a click
     * by subclasses.
     */
    public static final int CLICK_TIME_THRESHOLD = 150; // ms
    public static final int TOUCH_SLOP = 13;

    private int mStatusBarHeight;

    private int screenHeight;
    /**
     * Largest left-edge X that keeps the view fully on screen, for example 1080 screen width minus
     * 300 view width gives 780.
     */
    protected int maxX;

    private float viewStartX;
    private float viewStartY;
    private float rawDownX;
    private float rawDownY;

    /**
     * Wall-clock milliseconds of the latest touch-down, written here and by subclasses and read on
     * release.
     */
    protected long pressTime;
    private Callback callback;

    public FloatingView(@NonNull Context context) {
        this(context, null, 0);
    }

    public FloatingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mStatusBarHeight = getStatusBarHeight(getContext());
        setClickable(true);
        updateScreenBounds();
    }

    private void updateScreenBounds() {
        // At construction the view has not been laid out, so getWidth() is 0 and maxX starts as
        // the full screen width; a failed width lookup returns -1 and makes it negative.
        maxX = getScreenWidth(getContext()) - getWidth();
        screenHeight = getScreenHeight(getContext());
    }

    /**
     * Captures both the view's own position and the screen-absolute touch point so a later move
     * can be computed as an offset from these.
     */
    private void recordTouchDown(MotionEvent event) {
        viewStartX = getX();
        viewStartY = getY();
        rawDownX = event.getRawX();
        rawDownY = event.getRawY();
        pressTime = System.currentTimeMillis();
    }

    /**
     * Looks up the platform dimen by name; getIdentifier returns 0 when it is not found, which
     * leaves the height at 0.
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context
                .getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private static int getScreenHeight(Context context) {
        // -1 marks that the display metrics could not be read.
        int result = -1;
        try {
            result = context.getResources().getDisplayMetrics().heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static int getScreenWidth(Context context) {
        int result = -1;
        try {
            result = context.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
