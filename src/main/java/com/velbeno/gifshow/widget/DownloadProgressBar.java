/*
 * Draws a ring-shaped progress indicator: a full circle in the track color, then a clockwise arc
 * from the top whose sweep is getProgress() over getMax() of a turn, with the progress number and
 * a percent sign optionally centered inside. onSizeChanged stores the center, radius and arc
 * bounds that both draw steps read. The setters only store values and call invalidate, because
 * colors and text size are applied to the paints at each draw.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.velbeno.utility.ViewUtil;
import com.velbeno.widget.R;

public class DownloadProgressBar extends ProgressBar {

    private final String percentSign = "%";
    private final Rect textBounds = new Rect();
    private final RectF arcBounds = new RectF();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String progressSuffix;
    private int textColor;
    private float centerX;
    private float centerY;
    private float mRadius;
    private int arcColor;
    private float arcWidth;
    private int arcBackgroundColor;
    private float textSize;
    private boolean showProgressText;
    private boolean showSuffix;

    public DownloadProgressBar(Context context) {
        this(context, null);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DownloadProgressBar);
        showProgressText = attributes.getBoolean(R.styleable.DownloadProgressBar_show_progress_text, true);
        attributes.recycle();

        showSuffix = true;
        progressSuffix = percentSign;
        arcWidth = ViewUtil.dip2px(getContext(), 2.5F);
        textSize = ViewUtil.dip2px(getContext(), 10f);
        arcColor = Color.parseColor("#ffff8000");
        textColor = Color.parseColor("#ffff8000");
        arcBackgroundColor = Color.parseColor("#ffd3d3d5");
        // Center alignment makes drawText treat centerX as the middle of the string.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        // STROKE makes drawArc paint a ring of width arcWidth rather than a filled wedge.
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DownloadProgressBar);
        showProgressText = attributes.getBoolean(R.styleable.DownloadProgressBar_show_progress_text, true);
        attributes.recycle();

        showSuffix = true;
        progressSuffix = percentSign;
        arcWidth = ViewUtil.dip2px(getContext(), 2.5F);
        textSize = ViewUtil.dip2px(getContext(), 10f);
        arcColor = Color.parseColor("#ffff8000");
        textColor = Color.parseColor("#ffff8000");
        arcBackgroundColor = Color.parseColor("#ffd3d3d5");
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);
    }


    /**
     * super.onDraw is not called, so ProgressBar's own drawable is never painted; the arc is drawn
     * after the text and covers it where they overlap.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (showProgressText) {
            drawProgressText(canvas);
        }
        drawProgressArc(canvas);
    }

    private void drawProgressText(Canvas canvas) {
        String value = String.valueOf(getProgress()) + (showSuffix ? progressSuffix : "");
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        // The glyph height moves the baseline down by half: with a height of 20 the baseline is
        // centerY + 10, which centers the text vertically.
        textPaint.getTextBounds(value, 0, value.length(), textBounds);
        canvas.drawText(value, centerX, centerY +
                textBounds.height() / 2, textPaint);
    }

    private void drawProgressArc(Canvas canvas) {
        arcPaint.setColor(arcBackgroundColor);
        // The full 360-degree track is drawn first so the progress arc lands on top of it.
        canvas.drawArc(arcBounds, 0, 360, false, arcPaint);
        arcPaint.setColor(arcColor);
        // -90 is the top of the circle and sweeps run clockwise; progress 25 of max 100 gives 90
        // degrees, ending at the right side.
        canvas.drawArc(arcBounds, -90, getProgress() * 360f / getMax(), false, arcPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        centerX = w / 2;
        centerY = h / 2;
        // The shorter half keeps the circle inside a non-square view: 200 by 100 gives center
        // (100, 50), radius 50 and bounds 50..150 by 0..100 before the inset.
        mRadius = Math.min(centerX, centerY);
        arcBounds.top = centerY - mRadius;
        arcBounds.bottom = centerY + mRadius;
        arcBounds.left = centerX - mRadius;
        arcBounds.right = centerX + mRadius;
        // leave padding for draw arcBounds
        arcBounds.inset(arcWidth / 2f, arcWidth / 2f);
    }

    /**
     * Before the first onSizeChanged, center and radius are 0, so bounds built here sit around the
     * origin until onSizeChanged replaces them.
     */
    public void setProgressArcWidth(float arcWidth) {
        this.arcWidth = arcWidth;
        arcPaint.setStrokeWidth(arcWidth);
        // The bounds are rebuilt from the centre and radius saved by onSizeChanged, then inset.
        arcBounds.set(centerX - mRadius, centerY - mRadius, centerX + mRadius, centerY + mRadius);
        arcBounds.inset(this.arcWidth / 2f, this.arcWidth / 2f);
        invalidate();
    }

    /**
     * drawProgressText reapplies textSize to the paint on each draw, so storing it and
     * invalidating is enough.
     */
    public void setProgressTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setProgressArcColor(int arcColor) {
        this.arcColor = arcColor;
        invalidate();
    }

    public void setProgressTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setProgressArcBackgroundColor(int arcBackgroundColor) {
        this.arcBackgroundColor = arcBackgroundColor;
        invalidate();
    }
}
