/*
 * Touch listener with the same press feedback as PressAnimationUtils.setPressEffect. The runnable,
 * if any, runs on press-down; release or cancel shrinks the stored view to 0.85, then scales it
 * back to 1, taking 150 ms for each step.
 */
package com.kwai.app.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按压效果 View.OnTouchListener
 */
final class PressTouchListener implements View.OnTouchListener {

    private final Runnable runnable;
    private final View view;

    PressTouchListener(Runnable runnable, View view) {
        this.runnable = runnable;
        this.view = view;
    }

    private static final float PRESSED_SCALE = 0.85F;
    private static final int ANIMATION_DURATION = 150;

    /**
     * Animates the view given at construction, not v. Returning true consumes all events, so the
     * view's click listener is not triggered.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (runnable != null) {
                    runnable.run();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancelling first lets a fresh release restart the shrink from the current scale.
                view.animate().cancel();
                view.animate()
                        .scaleX(PRESSED_SCALE)
                        .scaleY(PRESSED_SCALE)
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Clearing the listener stops the shared ViewPropertyAnimator from
                                // calling this callback again when the restore finishes.
                                view.post(() -> view.animate()
                                        .setListener(null)
                                        .scaleX(1)
                                        .scaleY(1)
                                        .setInterpolator(new FastOutSlowInInterpolator())
                                        .setDuration(ANIMATION_DURATION)
                                        .start());
                            }
                        })
                        .setDuration(ANIMATION_DURATION)
                        .start();
                break;
            default:
                break;
        }
        return true;
    }
}
