/*
 * Draws a round-capped ring arc whose length follows the drawable level from 0 to 10000. The
 * canvas is turned -90 degrees so that angle 0 sits at the top. Bounds changes size the stroke and
 * the start gap, and level changes recompute the sweep and redraw.
 */
package com.velbeno.gifshow.loading;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class ProgressRingDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private static final float STROKE_RATIO = 6F;
    private static final float START_ANGLE = -90f;
    private static final int FULL_CIRCLE = 360;
    private static final int MAX_LEVEL = 10000;

    private float startSweep;
    private float totalSweep;

    private float currentSweep;

    public ProgressRingDrawable() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        canvas.rotate(START_ANGLE, getBounds().centerX(), getBounds().centerY());
        canvas.drawArc(arcBounds, startSweep, currentSweep, false, mPaint);
        canvas.restore();
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Example: with startSweep 12.2 and totalSweep 347.8, level 5000 gives 12.2 + 0.5 * 335.6
        // = 180 degrees. Only this method sets the sweep, so a later bounds change keeps the old
        // value until the level changes.
        currentSweep = startSweep + level / (float) MAX_LEVEL * (totalSweep - startSweep);
        invalidateSelf();
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Example: 120 by 120 bounds give radius 60 and stroke 10. Insetting by half the stroke
        // keeps the whole stroke inside the bounds.
        float radius = Math.min(bounds.width(), bounds.height()) / 2F;
        float strokeWidth = radius / STROKE_RATIO;
        arcBounds.set(bounds);
        arcBounds.inset(strokeWidth / 2, strokeWidth / 2);
        mPaint.setStrokeWidth(strokeWidth);
        // Converts 2 * stroke / (π * radius) radians to degrees, about 6.08 in that example. Since
        // startSweep plus totalSweep is 360, a full ring starts 2 * gap past the top and ends back
        // at the top.
        float gap = (float) Math.toDegrees((float) (2 * strokeWidth / Math.PI / radius));
        startSweep = 2 * gap;
        totalSweep = FULL_CIRCLE - 2 * gap;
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

    private float getCurrentSweep() {
        return currentSweep;
    }

    private void setCurrentSweep(float sweep) {
        currentSweep = sweep;
        invalidateSelf();
    }
}
