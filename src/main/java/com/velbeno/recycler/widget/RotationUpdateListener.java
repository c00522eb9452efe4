/*
 * Feeds each frame of the spin animator into ShootRefreshView.spinAngle and redraws, so the outer
 * ring turns with the animation.
 */
package com.velbeno.recycler.widget;

import android.animation.ValueAnimator;

final class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  private final ShootRefreshView refreshView;

  RotationUpdateListener(ShootRefreshView shootRefreshView) {
    this.refreshView = shootRefreshView;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    // The cast expects Float values, which the ValueAnimator.ofFloat spin animator produces.
    this.refreshView.spinAngle = (Float)animation.getAnimatedValue();
    this.refreshView.invalidate();
  }
}
