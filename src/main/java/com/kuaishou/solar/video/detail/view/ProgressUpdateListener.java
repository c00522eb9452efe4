/*
 * Pushes each frame of a ValueAnimator into a SlidePlayVideoLoadingProgressBar: the animated value
 * becomes the bar's progress, then a redraw is queued.
 */
package com.kuaishou.solar.video.detail.view;

import android.animation.ValueAnimator;

final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final SlidePlayVideoLoadingProgressBar progressBar;

    ProgressUpdateListener(SlidePlayVideoLoadingProgressBar progressBar) {
        this.progressBar = progressBar;


    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an animator that produces Integer values, such as one built with
        // ofInt; a float animator would throw ClassCastException here.
        int value = (int) animation.getAnimatedValue();
        progressBar.setProgress(value);

        try {
            // postInvalidate can be called off the UI thread; any exception is printed so later
            // frames still run.
            progressBar.postInvalidate();
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }

    }
}
