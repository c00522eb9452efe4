/*
 * Places overlay views exactly over a target view by adding them to an overlay parent, sizing them
 * to the target and offsetting them by the gap between the two views' screen locations. showView
 * defers placement to the target's next pre-draw pass, when its size and position are known. It
 * keeps one pre-draw listener per overlay in a map, so repeated show and hide calls reuse it.
 * hideView removes that listener and hides the overlay, and hideAll applies hideView to every
 * overlay seen so far.
 */
package com.velbeno.widget;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class OverlayAttacher {
    View mTargetView;
    final ViewGroup overlayParent;
    private Callback callback;
    private Map<View, ViewTreeObserver.OnPreDrawListener> preDrawListeners;

    private static View getTargetView(OverlayAttacher attacher) {
        return attacher.mTargetView;
    }

    /**
     * Re-parents the view only when it is not already a child of overlayParent; it is first
     * removed from any other parent, because adding a view that still has a parent throws
     * IllegalStateException.
     */
    private static void attachToTarget(OverlayAttacher attacher, View view) {
        if (view.getParent() != attacher.overlayParent) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            attacher.overlayParent.addView(view);
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Reads the target's current size, so this gives 0x0 if the target has not been laid out
        // yet.
        layoutParams.width = attacher.mTargetView.getWidth();
        layoutParams.height = attacher.mTargetView.getHeight();
        int[] parentLocation = new int[2];
        int[] targetLocation = new int[2];
        view.setLayoutParams(layoutParams);
        attacher.overlayParent.getLocationOnScreen(parentLocation);
        attacher.mTargetView.getLocationOnScreen(targetLocation);
        // Converts the target's screen position into overlayParent coordinates. For example, with
        // the parent at (0, 100) and the target at (40, 260), the overlay gets x = 40 and y = 160.
        view.setX((float) (targetLocation[0] - parentLocation[0]));
        view.setY((float) (targetLocation[1] - parentLocation[1]));
        new StringBuilder("targetViewLocation[0]").append(targetLocation[0]).append("\nmTargetView.getX").append(
                attacher.mTargetView.getX()).append("\n visivle").append(attacher.mTargetView.getVisibility()).append(
                "\n parent").append(attacher.mTargetView.getParent() != null);
    }

    private OverlayAttacher(@NonNull View mTargetView, @NonNull ViewGroup overlayParent) {
        this.mTargetView = mTargetView;
        this.overlayParent = overlayParent;
        this.preDrawListeners = new HashMap<>();
    }

    /**
     * Uses the target's current parent as the overlay parent; the cast needs that parent to be a
     * ViewGroup.
     */
    private OverlayAttacher(@NonNull View mTargetView) {
        this(mTargetView, (ViewGroup) mTargetView.getParent());
    }

    private View getTarget() {
        return this.mTargetView;
    }

    private OverlayAttacher setCallback(OverlayAttacher.Callback callback) {
        this.callback = callback;
        return this;
    }

    private OverlayAttacher.Callback getCallback() {
        return this.callback;
    }

    private void showView(@NonNull final View overlayView) {
        // The listener is built only on an overlay's first show and is reused afterwards, so it
        // stays the same object that hideView later removes.
        if (!this.preDrawListeners.containsKey(overlayView)) {
            // positions the overlay over the target once, on the next pre-draw pass
            ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public final boolean onPreDraw() {
                    // Gone overlays are not placed, but the listener is still removed.
                    if (overlayView.getVisibility() != View.GONE) {
                        OverlayAttacher.attachToTarget(OverlayAttacher.this, overlayView);
                    }

                    OverlayAttacher.this.mTargetView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Returning true lets the current draw go ahead.
                    return true;
                }
            };
            this.preDrawListeners.put(overlayView, listener);
        }
        ViewTreeObserver.OnPreDrawListener pending = this.preDrawListeners.get(overlayView);
        // Removing before adding keeps at most one registration of this listener, even if showView
        // runs again before the next draw.
        this.mTargetView.getViewTreeObserver().removeOnPreDrawListener(pending);
        this.mTargetView.getViewTreeObserver().addOnPreDrawListener(pending);

        // The overlay is made visible before the draw, so the listener's GONE check passes unless
        // something hides it in between.
        overlayView.setVisibility(View.VISIBLE);
        // Invalidating asks for a draw pass, which fires the pending pre-draw listener.
        this.mTargetView.invalidate();
    }

    private void hideView(@NonNull View overlayView) {
        // Only overlays that have been passed to showView are hidden; any other view is left
        // untouched. The map entry is kept, so a later showView reuses the listener.
        if (this.preDrawListeners.containsKey(overlayView)) {
            if (this.mTargetView != null && this.mTargetView.getViewTreeObserver() != null) {
                ViewTreeObserver.OnPreDrawListener listener = this.preDrawListeners.get(overlayView);
                if (listener != null) {
                    this.mTargetView.getViewTreeObserver().removeOnPreDrawListener(listener);
                }
            }

            overlayView.setVisibility(View.GONE);
        }
    }

    /**
     * Places the overlay at once, without waiting for a pre-draw pass, so the target must already
     * have its size.
     */
    private void placeOverTarget(View overlayView) {
        attachToTarget(this, overlayView);
    }

    private void hideAll() {
        if (!this.preDrawListeners.isEmpty()) {
            // hideView never changes the map, so walking its key set directly does not raise
            // ConcurrentModificationException.
            Iterator<View> iterator = this.preDrawListeners.keySet().iterator();

            while (iterator.hasNext()) {
                View view = iterator.next();
                this.hideView(view);
            }

        }
    }

    public interface Callback {
        void onShow();
        void onHide();
    }


}
