package com.kwai.widget.common.tablayout;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

public final class TabAnimationUtils {

    /**
     * An accelerate-decelerate curve, so it eases both in and out despite the field name.
     */
    public static final Interpolator DECELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    /**
     * A general-purpose utility method to calculate the linear interpolation of a start and end
     * value.
     *
     * @param start Starting value.
     * @param end Ending value.
     * @param fraction Fraction of interpolation between 0 and 1 (with 0 returning {@code start} and
     *     1 returning {@code end}).
     */
    private static float lerp(float start, float end, float fraction) {
        // Only the delta is rounded, so the result is start plus a whole number: lerp(0.5, 10,
        // 0.33) rounds 3.135 to 3 and returns 3.5.
        return Math.round((end - start) * fraction) + start;
    }

    /** An {@link Animation.AnimationListener} implementation with empty methods. */
    public static final class EmptyAnimationListener implements Animation.AnimationListener {
        @Override
        public final void onAnimationStart(Animation animation) {}

        @Override
        public final void onAnimationEnd(Animation animation) {}

        @Override
        public final void onAnimationRepeat(Animation animation) {}
    }
}
