/*
 * An ImageView that spins its drawable without end. Each drawable is wrapped in
 * RotateWrapperDrawable, set for a 0–360 degree turn, unless it already is one. An ObjectAnimator
 * then drives the drawable's level from 0 to LEVEL_MAX in a repeating loop. The spin starts when a
 * drawable is set while visible, or when the view becomes visible. It stops on any other
 * visibility, on detach, or when the drawable is replaced.
 */
package com.velbeno.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class RotatingImageView extends ImageView {

    private int mDuration;

    /**
     * The top of the drawable level range, used as the animator's end value, so one cycle sweeps
     * the whole level range.
     */
    public static final int LEVEL_MAX = 10_000;

    /**
     * Fields without initialisers, like spinAnimator, keep values assigned while the superclass
     * constructor ran, which is why init checks for an existing animator.
     */
    public RotatingImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public RotatingImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * init is run with no attributes, so mDuration takes its default value.
     */
    public RotatingImageView(final Context context) {
        super(context);
        init(null);
    }

    private void init(final AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RotatingImageView);
        // The clv_duration attribute gives the milliseconds per turn, 1000 by default. An animator
        // created during super construction used mDuration while it was still 0, so its duration
        // is fixed here.
        mDuration = a.getInt(R.styleable.RotatingImageView_clv_duration, 1000);
        if (spinAnimator != null) {
            spinAnimator.setDuration(mDuration);
        }
        a.recycle();
    }

    public int getDuration() {
        return mDuration;
    }

    private RotatingImageView setDuration(final int mDuration) {
        this.mDuration = mDuration;
        if (spinAnimator != null) {
            spinAnimator.setDuration(this.mDuration);
        }
        return this;
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        // The old animator is cancelled before setupAnimator replaces it. Otherwise it would keep
        // running with no reference left to stop it.
        if (getDrawable() != null && getDrawable() instanceof RotateWrapperDrawable) {
            stopRotation();
        }
        if (drawable == null) {
            super.setImageDrawable(null);
        } else {
            if (drawable instanceof RotateWrapperDrawable) {
                setupAnimator(drawable);
                super.setImageDrawable(drawable);
            } else {
                final RotateWrapperDrawable wrapDrawable = new RotateWrapperDrawable();
                // wrap the drawable, moving the callback to the wrapper
                final Drawable wrappedDrawable = wrapDrawable.state.mDrawable;
                // Moves the drawable's invalidation callback onto the wrapper, so the wrapper
                // redraws in response and an earlier inner drawable no longer calls back.
                if (wrappedDrawable != drawable) {
                    if (wrappedDrawable != null) {
                        wrappedDrawable.setCallback(null);
                    }
                    wrapDrawable.state.mDrawable = drawable;
                    if (drawable != null) {
                        drawable.setCallback(wrapDrawable);
                    }
                }
                // Each angle is forced and the wrapper invalidated only when it differs, giving a
                // full 0 to 360 degree turn for the level sweep.
                if (wrapDrawable.state.fromDegrees != 0.0f) {
                    wrapDrawable.state.fromDegrees = 0.0f;
                    wrapDrawable.invalidateSelf();
                }
                if (wrapDrawable.state.toDegrees != 360.0f) {
                    wrapDrawable.state.toDegrees = 360.0f;
                    wrapDrawable.invalidateSelf();
                }
                setupAnimator(wrapDrawable);
                super.setImageDrawable(wrapDrawable);
            }
            if (getVisibility() == View.VISIBLE) {
                startRotation();
            }
        }
    }

    private ObjectAnimator spinAnimator;

    private void setupAnimator(final Drawable drawable) {
        // Animates the drawable's "level" property, through setLevel, from 0 to LEVEL_MAX. The
        // linear interpolator gives a constant angular speed.
        spinAnimator = ObjectAnimator.ofInt(drawable, "level", 0, LEVEL_MAX);
        spinAnimator.setInterpolator(new LinearInterpolator());
        // Invalidates the view on each frame so the new level shows even when the drawable's own
        // invalidation does not reach the view.
        addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                invalidate();
            }
        });
        spinAnimator.setDuration(mDuration);
        // With infinite repeats in RESTART mode, each cycle jumps from LEVEL_MAX back to 0, the
        // same angle as 360 and 0 degrees, so the turn looks continuous.
        spinAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        spinAnimator.setRepeatMode(ObjectAnimator.RESTART);
    }

    @Override
    public void setImageResource(final int resId) {
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(final Uri uri) {
        super.setImageURI(uri);
    }

    @Override
    public void setVisibility(final int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            startRotation();
        } else {
            stopRotation();
        }
    }

    private void addAnimatorUpdateListener(final ValueAnimator.AnimatorUpdateListener listener) {
        if (spinAnimator != null) {
            spinAnimator.addUpdateListener(listener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRotation();
        super.onDetachedFromWindow();
    }

    private void startRotation() {
        // Without a drawable there is nothing to spin, and start and stop both do nothing.
        if (getDrawable() == null) {
            return;
        }
        if (spinAnimator != null) {
            spinAnimator.start();
        }
    }

    private void stopRotation() {
        if (getDrawable() == null) {
            return;
        }
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
    }
}
