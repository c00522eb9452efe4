/*
 * Wraps a ValueAnimator to add pause and resume, keeping the paused play time in pausedTime, where
 * -1 means not paused. Before KitKat, pause cancels the animator, and start restarts it and seeks
 * back to the saved time. From KitKat on, the animator's own pause and resume are used. cancel
 * clears the saved time, so the next start begins from zero.
 */
package com.velbeno.animation;

import android.animation.ValueAnimator;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.animation.Interpolator;

/**
 * AnimatorWrapper of ValueAnimator
 */
public final class ValueAnimatorWrapper {

    private ValueAnimator animator;
    private long pausedTime = -1;

    private ValueAnimatorWrapper(@NonNull ValueAnimator animator) {
        this.animator = animator;
    }

    private void start() {
        // A pause taken at play time 0 stores 0, which does not count as paused, so start then
        // takes the plain start branch.
        if (pausedTime > 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                animator.start();
                animator.setCurrentPlayTime(pausedTime);
            } else {
                animator.resume();
            }
            pausedTime = -1;
        } else {
            animator.start();
        }
    }

    private void pause() {
        pausedTime = animator.getCurrentPlayTime();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            animator.cancel();
        } else {
            animator.pause();
        }
    }

    private boolean isPaused() {
        return pausedTime > 0;
    }

    private void cancel() {
        animator.cancel();
        pausedTime = -1;
    }

    private void setInterpolator(Interpolator value) {
        animator.setInterpolator(value);
    }

    private void addUpdateListener(ValueAnimator.AnimatorUpdateListener value) {
        animator.addUpdateListener(value);
    }

    private void setDuration(int duration) {
        animator.setDuration(duration);
    }

    private void setRepeatMode(int value) {
        animator.setRepeatMode(value);
    }

    private void setRepeatCount(int value) {
        animator.setRepeatCount(value);
    }
}
