/*
 * Draws a round-capped arc shaded by a sweep gradient that fades from transparent to the base
 * color, and spins it by animating a rotation angle. start replaces any animator with one that
 * loops from 0 to 360 degrees every 600 ms at a constant rate. Each animated value passes through
 * ROTATE_PROPERTY, which stores it and invalidates so that draw repaints at that angle. Bounds
 * changes rebuild the stroke width, the gap angle and the shader.
 */
package com.velbeno.gifshow.loading;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.FloatProperty;
import android.util.Property;
import android.view.animation.LinearInterpolator;

import com.velbeno.gifshow.resources.R;
import com.velbeno.utility.AppConfig;

public final class SpinnerDrawable extends Drawable implements Animatable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private float gapAngle;
    private float centerX;
    private float centerY;
    private int mColor;

    private static final float STROKE_RATIO = 6F;
    private static final int FULL_CIRCLE = 360;
    private static final int ROTATE_DURATION_MS = 600;

    // for animator
    float mRotate;
    private ValueAnimator animator;

    /**
     * Lets ObjectAnimator write mRotate through a typed Property instead of by reflection.
     */
    private static final Property<SpinnerDrawable, Float> ROTATE_PROPERTY =
            new FloatProperty<SpinnerDrawable>("rotate") {
                @Override
                public Float get(SpinnerDrawable object) {
                    return object.mRotate;
                }

                @Override
                public void setValue(SpinnerDrawable object, float value) {
                    object.mRotate = value;
                    object.invalidateSelf();
                }
            };

    public SpinnerDrawable() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mColor = AppConfig.appContext.getResources().getColor(R.color.design_color_ffffff);
    }

    @Override
    public void start() {
        // Stopping first ensures that only one animator drives mRotate at a time.
        stop();
        animator = ObjectAnimator.ofFloat(this, ROTATE_PROPERTY, 0, 360);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(ROTATE_DURATION_MS);
        animator.start();
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            // end() jumps to the final value, leaving mRotate at 360, which draws the same as 0.
            // Dropping the reference afterwards makes isRunning report false.
            animator.end();
            animator = null;
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        canvas.rotate(mRotate, centerX, centerY);
        // The arc starts at twice the gap angle and runs to 360, leaving an opening of 2 *
        // gapAngle degrees after angle 0.
        canvas.drawArc(arcBounds, gapAngle * 2f, FULL_CIRCLE - gapAngle * 2f, false, mPaint);
        canvas.restore();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        centerX = bounds.centerX();
        centerY = bounds.centerY();
        float radius = Math.min(bounds.width(), bounds.height()) / 2F;
        float strokeWidth = radius / STROKE_RATIO;
        arcBounds.set(bounds);
        arcBounds.inset(strokeWidth / 2, strokeWidth / 2);
        mPaint.setStrokeWidth(strokeWidth);
        gapAngle = (float) Math.toDegrees((float) (2 * strokeWidth / Math.PI / radius));
        // h is the base color at half its alpha; for example, 255 becomes 127.
        int alpha = Color.alpha(mColor) / 2;
        int r = Color.red(mColor);
        int g = Color.green(mColor);
        int b = Color.blue(mColor);
        int h = Color.argb(alpha, r, g, b);
        // With null positions the colors are spread evenly: fully transparent at 0 degrees, h at
        // 180 and the full color at 360.
        SweepGradient shader = new SweepGradient(centerX, centerY, new int[]{
                0, h, mColor
        }, null);
        Matrix matrix = new Matrix();
        // Turning the gradient by gapAngle moves its seam, where full color jumps back to
        // transparent, into the middle of the opening rather than leaving it on the arc's end cap.
        matrix.postRotate(gapAngle, centerX, centerY);
        shader.setLocalMatrix(matrix);
        mPaint.setShader(shader);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private void setColor(@ColorInt int color) {
        mColor = color;
        invalidateSelf();
    }

    private float getRotate() {
        return mRotate;
    }

    private void setRotate(float rotate) {
        mRotate = rotate;
        invalidateSelf();
    }
}
