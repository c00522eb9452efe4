/*
 * Resizes a root view so its height matches the bottom of the window's visible frame, for example
 * when an on-screen keyboard covers part of the window. The constructor registers a global layout
 * listener, and each layout pass compares the new visible bottom with the last one it applied.
 */
package com.kwai.yoda.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/** Listens to layout changes and sets the view's height to the bottom
 *  of the visible window frame. */
public final class WindowHeightAdjuster {

    /** The view whose height is adjusted. */
    View rootView;
    /**
     * Starts at 0, so the first layout pass with a nonzero bottom always applies a height; for
     * example, a visible bottom that drops from 1920 to 1100 sets the height to 1100.
     */
    int lastVisibleBottom;
    /** Layout parameters of the modified layout. */
    ViewGroup.LayoutParams rootLayoutParams;

    /**
     * Skipping unchanged bottoms matters, because requestLayout starts another layout pass and
     * that pass calls this method again.
     */
    private static void updateHeight(WindowHeightAdjuster adjuster) {
        Rect rect = new Rect();
        adjuster.rootView.getWindowVisibleDisplayFrame(rect);
        int bottom = rect.bottom;
        if (bottom != adjuster.lastVisibleBottom) {
            adjuster.rootLayoutParams.height = bottom;
            adjuster.rootView.requestLayout();
            adjuster.lastVisibleBottom = bottom;
        }
    }

    /**
     * The adjuster does not need to be stored: the registered listener holds a reference to it,
     * and the view tree observer holds the listener.
     */
    private static void attach(View view) {
        new WindowHeightAdjuster(view);
    }

    public WindowHeightAdjuster(View rootView) {
        // With a null view no listener is registered and the fields stay null.
        if (rootView == null) {
            return;
        }
        this.rootView = rootView;
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public final void onGlobalLayout() {
                        WindowHeightAdjuster.updateHeight(WindowHeightAdjuster.this);
                    }
                });
        // Read once; later updates change the height on this same object, and requestLayout
        // applies the change.
        rootLayoutParams = this.rootView.getLayoutParams();
    }

    /**
     * Does the same comparison and update as updateHeight, but on this instance.
     */
    private void adjustHeight() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int bottom = rect.bottom;
        if (bottom != lastVisibleBottom) {
            rootLayoutParams.height = bottom;
            rootView.requestLayout();
            lastVisibleBottom = bottom;
        }
    }

    private int getVisibleBottom() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }
}
