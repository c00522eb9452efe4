/*
 * Drives a loading progress bar from a value animator: each animation frame sets the bar's
 * progress and asks for a redraw.
 */
package com.kuaishou.solar.video.detail.view;

import android.animation.ValueAnimator;

final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final SlidePlayVideoLoadingProgressBar progressBar;

    ProgressAnimatorListener(SlidePlayVideoLoadingProgressBar progressBar) {
        super();

        this.progressBar = progressBar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Object animatedValue = valueAnimator.getAnimatedValue();
        // The animator must produce Integer values, as `ValueAnimator.ofInt` does; a float
        // animator would make this cast throw.
        progressBar.setProgress(((Integer) animatedValue).intValue());

        try {
            // Any exception from the redraw request is printed and swallowed, so later frames
            // still update the bar.
            progressBar.postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
