/*
 * Drives a pull-to-refresh animation frame by frame, moving the loading view and the target view
 * together so the indicator and content stay in step.
 */
package com.kwai.widget.common;

import android.animation.ValueAnimator;
import android.view.View;

import com.lsjwzh.widget.PullToRefreshContainer;

final class RefreshLoadingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final AppRefreshLoadingView loadingView;
    private final View targetView;

    RefreshLoadingUpdateListener(AppRefreshLoadingView loadingView, View targetView) {
        this.loadingView = loadingView;
        this.targetView = targetView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer values, or these casts throw; each value is used both
        // as the loading view's position and as the target's Y translation in pixels.
        loadingView.moveTo((Integer) animator.getAnimatedValue(), PullToRefreshContainer.IRefreshLoadingView.MoveType.ANIMATION);
        targetView.setTranslationY(((Integer) animator.getAnimatedValue()).intValue());
    }
}
