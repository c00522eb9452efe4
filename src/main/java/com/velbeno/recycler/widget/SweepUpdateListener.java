/*
 * Applies the sweep animator's value to ShootRefreshView: sweepAngle is set in radians,
 * rotationAngle is set to minus half of it in degrees, and the view redraws.
 */
package com.velbeno.recycler.widget;

import android.animation.ValueAnimator;

final class SweepUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final ShootRefreshView refreshView;

    SweepUpdateListener(ShootRefreshView refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.refreshView.sweepAngle = (Float)valueAnimator.getAnimatedValue();
        // At the final sweep of 0.5236 rad (30°), the rotation is -15, exactly where the spoke
        // animator's rotation begins, so the handoff has no jump.
        this.refreshView.rotationAngle = (float)(-(Math.toDegrees((double)this.refreshView.sweepAngle) / 2.0D));
        this.refreshView.invalidate();
    }
}
