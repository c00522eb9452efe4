/*
 * Process-wide singleton that owns one LogcatFloatingView and moves it between activities.
 * attachToActivity reuses or creates the view, detaches it from any old parent, wires its cancel
 * button to switchActivity and adds it to the activity's content FrameLayout. switchActivity
 * clears the logs and removes the view from that activity's content. The fields activity,
 * container and floatingView carry this state between calls, and addLog forwards colored text into
 * the view once it exists.
 */
package com.kwai.yoda.tool;

import android.app.Activity;
import android.support.annotation.ColorInt;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Floating View Manager
 */
public class FloatingViewManager {

    /**
     * The activity most recently passed to attach or switch.
     */
    Activity activity;

    /**
     * The content layout currently holding the view; reset to null when switchActivity removes the
     * view from that same layout.
     */
    FrameLayout container;

    public LogcatFloatingView floatingView;

    /**
     * The holder-class idiom creates the instance on first access, relying on the JVM's
     * thread-safe class initialization.
     */
    public static FloatingViewManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void attachToActivity(Activity activity) {
        synchronized (FloatingViewManager.class) {
            // A reused view is emptied so the new activity starts with no earlier log lines.
            if (floatingView != null) {
                floatingView.clearLogs();
            }
            this.activity = activity;
            if (floatingView == null) {
                // Built with the application context because the single view is reused across
                // activities.
                floatingView = new LogcatFloatingView(activity.getApplicationContext());
                floatingView.setLayoutParams(createLayoutParams());
            }

            // A view already attached to a window is left where it is; only a detached one is
            // re-parented.
            if (!ViewCompat.isAttachedToWindow(floatingView)) {
                FrameLayout container = findContentLayout(activity);
                if (container != null) {
                    this.container = container;
                    // A view can have only one parent, and addView throws IllegalStateException if
                    // it is still inside the old one.
                    if (floatingView.getParent() != null) {
                        ((ViewGroup) floatingView.getParent()).removeView(floatingView);
                    }
                    if (floatingView.getCancelButton() != null) {
                        // The listener captures this activity, so pressing cancel removes the
                        // overlay from this activity's content.
                        floatingView.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switchActivity(activity);
                            }
                        });
                    }
                    this.container.addView(floatingView);
                }
            }
        }
    }

     /**
      * Does nothing until attachToActivity has created the view.
      */
     private void addLog(@ColorInt int color, String text) {
         if (floatingView != null) {
            floatingView.addLogItem(new LogInfoItem(text, color));
        }
    }

    private void switchActivity(Activity activity) {
        if (floatingView != null) {
            floatingView.clearLogs();
        }
        this.activity = activity;
        FrameLayout container = findContentLayout(activity);
        // Removal uses the given activity's content layout and happens only while the view is
        // attached.
        if (floatingView != null && container != null && ViewCompat.isAttachedToWindow(floatingView)) {
            container.removeView(floatingView);
        }
        // The remembered container is cleared only when it is the one just removed from.
        if (this.container == container) {
            this.container = null;
        }
    }

    private static FrameLayout.LayoutParams createLayoutParams() {
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchors the overlay to the bottom-start corner of the content area.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
        // Zeroes the left and bottom margins and keeps the existing top and right ones.
        layoutParams.setMargins(0, layoutParams.topMargin, layoutParams.rightMargin, 0);
        return layoutParams;
    }


    /**
     * Returns the activity's content FrameLayout, or null for a null activity or when the lookup
     * or cast throws.
     */
    static FrameLayout findContentLayout(Activity activity) {
        FrameLayout container = null;
        try {
            if (activity != null) {
                container = (FrameLayout) activity.getWindow().getDecorView()
                        .findViewById(android.R.id.content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return container;
    }

    /**
     * 单例对象
     */
    private static final class SingletonHolder {
        static final FloatingViewManager INSTANCE = new FloatingViewManager();
    }

    private FloatingViewManager() {

    }
}
