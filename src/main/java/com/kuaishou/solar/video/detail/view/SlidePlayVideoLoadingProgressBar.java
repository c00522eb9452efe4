/*
 * Loading indicator drawn as two white bars growing outward from the horizontal center while they
 * fade in and out. A repeating ValueAnimator sweeps progress from 0 to max each second; each frame
 * sets progress and posts a redraw, and onDraw turns progress/max into an alpha and into bar
 * bounds. requestStart waits for a layout with nonzero width. stopAnimation cancels at once, while
 * stopRepeating lets the current cycle finish; either way resetState runs and the external
 * listener is told.
 */
package com.kuaishou.solar.video.detail.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;

/**
 * <p>A custom progress bar for slide play video loading
 * </p>
 */

public class SlidePlayVideoLoadingProgressBar extends ProgressBar {

    /**
     * Length of one sweep in milliseconds; the animator repeats it endlessly.
     */
    private static final int ANIMATION_DURATION = 1000;
    /**
     * Starting opacity share: at fraction 0 alpha is 0.2 * 255 = 51.
     */
    private static final float ALPHA_OFFSET = 0.2f;
    /**
     * The bars reach the view's edges at fraction 0.6 and stay there for the rest of the cycle.
     */
    private static final float SLIDE_LIMIT = 0.6f;
    /**
     * Between 0.4 and 0.6 alpha isn't updated. Fade-in ends at (0.2 + 0.4) * 255 = 153 and
     * fade-out starts at 0.4 * 1.5 * 255 = 153, so the bars hold 153 through that gap.
     */
    private static final float FADE_IN_END = 0.4f;
    private static final float FADE_OUT_START = 0.6f;
    /**
     * Divisor in the bounds math, so a fraction equal to SLIDE_LIMIT spreads the bars to the full
     * width.
     */
    private static final float BOUNDS_RATIO = SLIDE_LIMIT;

    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private ValueAnimator mValueAnimator;
    /**
     * Drawing box in local coordinates, from 0 to the width and height, set by onLayout.
     */
    private int layoutLeft, layoutRight, layoutTop, layoutBottom;
    /**
     * Becomes true after the first layout with positive width, and nothing sets it back.
     */
    private boolean hasLayout;
    /**
     * Set by requestStart and cleared by resetState; lets onLayout start an animation requested
     * before layout.
     */
    private boolean pendingStart;
    /**
     * Stops startAnimation from building a second animator while one is active.
     */
    private boolean animating;
    /**
     * Outside listener; it gets cancel and end only after the internal reset has run.
     */
    private AnimatorListenerAdapter animatorListener;

    public SlidePlayVideoLoadingProgressBar(Context context) {
        super(context);
        init();
    }

    public SlidePlayVideoLoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlidePlayVideoLoadingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so every instance has zero padding and two white bars.
     */
    private void init() {
        this.setPadding(0, 0, 0, 0);
        leftDrawable = new ColorDrawable(Color.WHITE);
        rightDrawable = new ColorDrawable(Color.WHITE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A zero-width layout, or one that didn't change, leaves the saved box as it was.
        if (changed && right - left > 0) {
            layoutLeft = 0;
            layoutRight = right - left;
            layoutTop = 0;
            layoutBottom = bottom - top;
            hasLayout = true;
            if (pendingStart && !animating) {
                // start now if we got start call and had not get layout before
                startAnimation();
            }
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (leftDrawable == null || rightDrawable == null) {
            return;
        }
        // With the ProgressBar default max of 100, progress 30 gives fraction 0.3.
        float fraction = getProgress() / (float) getMax();
        int alpha = -1;
        // Fade in: fraction 0.3 gives (0.2 + 0.3) * 255 = 127.
        if (fraction <= FADE_IN_END) {
            alpha = (int) ((ALPHA_OFFSET + fraction) * 255);
            if (alpha > 255) {
                alpha = 255;
            }
        } else if (fraction >= FADE_OUT_START && fraction <= 1) {
            // Fade out to zero at fraction 1: fraction 0.8 gives about 0.2 * 1.5 * 255 = 76.
            alpha = (int) ((1 - fraction) * 1.5000001f * 255f);
            if (alpha < 0) {
                alpha = 0;
            }
        }
        // Alpha stays -1 only between the two fades, and then both bars keep their previous alpha.
        if (alpha >= 0) {
            leftDrawable.setAlpha(alpha);
            rightDrawable.setAlpha(alpha);
        }
        if (fraction <= SLIDE_LIMIT) {
            // slide to the sides
            setLeftDrawableBounds(fraction);
            setRightDrawableBounds(fraction);
        } else {
            // hold on the side position
            setLeftDrawableBounds(BOUNDS_RATIO);
            setRightDrawableBounds(BOUNDS_RATIO);
        }
        leftDrawable.draw(canvas);
        rightDrawable.draw(canvas);
    }

    /**
     * Same alpha rule as onDraw, applied to both bars for the given fraction.
     */
    private void updateAlpha(float fraction) {
        int alpha = -1;
        if (fraction <= FADE_IN_END) {
            alpha = (int) ((ALPHA_OFFSET + fraction) * 255);
            if (alpha > 255) {
                alpha = 255;
            }
        } else if (fraction >= FADE_OUT_START && fraction <= 1) {
            alpha = (int) ((1 - fraction) * 1.5000001f * 255f);
            if (alpha < 0) {
                alpha = 0;
            }
        }
        if (alpha >= 0) {
            leftDrawable.setAlpha(alpha);
            rightDrawable.setAlpha(alpha);
        }
    }

    /**
     * Same bounds rule as onDraw: the bars follow the fraction up to SLIDE_LIMIT and are then held
     * at the edges.
     */
    private void updateBounds(float fraction) {
        if (fraction <= SLIDE_LIMIT) {
            // slide to the sides
            setLeftDrawableBounds(fraction);
            setRightDrawableBounds(fraction);
        } else {
            // hold on the side position
            setLeftDrawableBounds(BOUNDS_RATIO);
            setRightDrawableBounds(BOUNDS_RATIO);
        }
    }

    /**
     * The bar runs from the computed left edge to the center. With width 300, half is 150;
     * fraction 0.3 gives 150 - 150 / 0.6 * 0.3 = 75, and fraction 0.6 gives 0.
     */
    private void setLeftDrawableBounds(float fraction) {
        int halfWidth = (layoutRight - layoutLeft) / 2;
        int left = (int) (halfWidth - (halfWidth - layoutLeft) / BOUNDS_RATIO * fraction);
        leftDrawable.setBounds(left,
                layoutTop, halfWidth, layoutBottom);
    }

    /**
     * The mirror of the left bar: with width 300 and fraction 0.3, right is 150 + 150 / 0.6 * 0.3
     * = 225.
     */
    private void setRightDrawableBounds(float fraction) {
        int halfWidth = (layoutRight - layoutLeft) / 2;
        int right = (int) (halfWidth + (layoutRight - halfWidth) / BOUNDS_RATIO * fraction);
        rightDrawable.setBounds(halfWidth,
                layoutTop, right, layoutBottom);
    }

    /**
     * Starts at once if a layout has already happened, otherwise onLayout starts it. Repeated
     * calls while animating have no effect because startAnimation checks animating.
     */
    public void requestStart() {
        pendingStart = true;
        if (hasLayout) {
            startAnimation();
        }
    }

    /**
     * Any old animator is dropped first. resetState runs before ofInt so that each run sweeps from
     * progress 0 to max; it also clears pendingStart.
     */
    private void startAnimation() {
        if (!animating) {
            if (mValueAnimator != null) {
                if (mValueAnimator.isRunning()) {
                    mValueAnimator.cancel();
                }
                mValueAnimator = null;
            }
            resetState();
            animating = true;
            mValueAnimator = ValueAnimator.ofInt(getProgress(), getMax());
            mValueAnimator.setDuration(ANIMATION_DURATION);
            mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
            mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // Each frame runs applyAnimatedProgress, which updates progress and requests a redraw.
            mValueAnimator.addUpdateListener(animation -> applyAnimatedProgress(animation));
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // Resets before forwarding, so the outside listener sees progress already at
                    // 0.
                    resetState();
                    if (animatorListener != null) {
                        animatorListener.onAnimationCancel(animation);
                    }
                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Runs after a cancel or after stopRepeating lets the last cycle finish; with
                    // infinite repeats it is never reached on its own.
                    resetState();
                    if (animatorListener != null) {
                        animatorListener.onAnimationEnd(animation);
                    }
                }
            });
            mValueAnimator.start();
        }
    }

    private void applyAnimatedProgress(ValueAnimator valueAnimator) {
        // ofInt gives Integer values, unboxed here into the progress.
        int progress = (int) valueAnimator.getAnimatedValue();
        setProgress(progress);
        try {
            // Posts the redraw so onDraw recomputes alpha and bounds from the new progress; an
            // exception is printed and otherwise ignored.
            postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling a running animator fires its cancel callback and then its end callback. So the
     * outside listener hears both, and resetState runs again after.
     */
    public void stopAnimation() {
        if (mValueAnimator != null) {
            if (mValueAnimator.isRunning()) {
                mValueAnimator.cancel();
            }
            mValueAnimator = null;
        }
        resetState();
    }

    /**
     * Progress 0 makes the next draw start from fraction 0, and clearing both flags allows a fresh
     * requestStart.
     */
    private void resetState() {
        animating = false;
        pendingStart = false;
        setProgress(0);
    }

    public void setAnimatorListenerAdapter(AnimatorListenerAdapter adapter) {
        animatorListener = adapter;
    }

    /**
     * Setting the repeat count to 0 lets the current sweep finish and then end; it does nothing
     * when no animator is running.
     */
    public void stopRepeating() {
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.setRepeatCount(0);
        }
    }
}
