/*
 * Image view that paints two arcs under its image: a time-driven indeterminate arc and a progress
 * arc starting at twelve o'clock. The indeterminate arc's timing lives in three timestamps where
 * zero means "not started"; each getter stamps the current time on first use, so only draw calls
 * advance them. The sweep grows to 324 degrees in one second, after which the start angle spins
 * once per second. When not indeterminate, the last 36 degrees close over half a second, and
 * redraws stop once the sweep reaches 360.
 */
package com.kwai.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

public class XProgressImageView extends AppCompatImageView {
    public static final String TAG = XProgressImageView.class.getSimpleName();

    /**
     * While true, the indeterminate sweep stays capped at 324 degrees and onDraw keeps
     * invalidating.
     */
    private boolean indeterminate;

    /**
     * The time when the indeterminate sweep started growing.
     */
    private long sweepStartTime = 0;

    /**
     * The time when the start angle started rotating.
     */
    private long startAngleStartTime = 0;

    /**
     * The time when the remaining part of the sweep started closing
     * after the view left the indeterminate state.
     */
    private long tailStartTime = 0;

    // Paints.
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Draws the indeterminate arc; it takes the ring color and progress width at construction.
     */
    private Paint indeterminatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Rect (limited to a square) for drawing arcs.
     */
    private RectF arcBounds;

    /**
     * Stroke width of the arcs, also used as the inset of the arc bounds.
     */
    private int progressWidth = 5;

    private Point center = new Point();

    /**
     * Half of the view's smaller side, set by updateBounds.
     */
    private int radius;

    /**
     * Fraction of a full turn; 0.25 draws a 90-degree arc clockwise from the top.
     */
    private float progress;

    private int circleColor = Color.WHITE;
    private int ringColor = Color.BLACK;
    private int progressColor = Color.RED;

    public XProgressImageView(Context context) {
        this(context, null);
    }

    public XProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attribute values replace the field defaults only when attrs is non-null; the paints are
     * configured either way.
     */
    public XProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Clears the will-not-draw flag so onDraw runs and the arcs get painted.
        setWillNotDraw(false);
        // CENTER_INSIDE shrinks a large image to fit and never enlarges a small one.
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // read attributes
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XProgressImageView);
            circleColor = a.getColor(R.styleable.XProgressImageView_circleColor, Color.WHITE);
            ringColor = a.getColor(R.styleable.XProgressImageView_ringColor, Color.BLACK);
            progressColor = a.getColor(R.styleable.XProgressImageView_progressColor, Color.RED);
            // Truncated to whole pixels; the fallback 5 is raw pixels, not dp.
            progressWidth = a.getDimensionPixelOffset(
                    R.styleable.XProgressImageView_progressWidth, 5);
            // The TypedArray must not be read after it is recycled.
            a.recycle();
        }
        // apply attributes
        circlePaint.setStyle(Paint.Style.FILL);
        ringPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(progressWidth);
        ringPaint.setStrokeWidth(progressWidth);
        progressPaint.setStrokeWidth(progressWidth);

        circlePaint.setColor(circleColor);
        ringPaint.setColor(ringColor);
        progressPaint.setColor(progressColor);

        indeterminatePaint.setStyle(Paint.Style.STROKE);
        indeterminatePaint.setStrokeWidth(progressWidth);
        indeterminatePaint.setColor(ringColor);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        setWillNotDraw(false);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // read attributes
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XProgressImageView);
            circleColor = a.getColor(R.styleable.XProgressImageView_circleColor, Color.WHITE);
            ringColor = a.getColor(R.styleable.XProgressImageView_ringColor, Color.BLACK);
            progressColor = a.getColor(R.styleable.XProgressImageView_progressColor, Color.RED);
            progressWidth = a.getDimensionPixelOffset(
                    R.styleable.XProgressImageView_progressWidth, 5);
            a.recycle();
        }
        // apply attributes
        circlePaint.setStyle(Paint.Style.FILL);
        ringPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(progressWidth);
        ringPaint.setStrokeWidth(progressWidth);
        progressPaint.setStrokeWidth(progressWidth);

        circlePaint.setColor(circleColor);
        ringPaint.setColor(ringColor);
        progressPaint.setColor(progressColor);

        indeterminatePaint.setStyle(Paint.Style.STROKE);
        indeterminatePaint.setStrokeWidth(progressWidth);
        indeterminatePaint.setColor(ringColor);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // postInvalidate lets progress be set from a non-UI thread.
        postInvalidate();
    }

    public void setRingColor(@ColorInt int color) {
        ringPaint.setColor(color);
        postInvalidate();
    }

    public void setProgressColor(@ColorInt int color) {
        progressPaint.setColor(color);
        postInvalidate();
    }

    private boolean isIndeterminate() {
        return indeterminate;
    }

    /**
     * Acts only on a real change; entering the state resets all timestamps so the sweep regrows
     * from zero, while leaving it keeps sweepStartTime so the tail closes from where the sweep is.
     */
    public void setIndeterminate(boolean indeterminate) {
        if (this.indeterminate != indeterminate) {
            this.indeterminate = indeterminate;
            if (indeterminate) {
                resetAnimationTimes();
            }
            postInvalidate();
        }
    }

    /**
     * Determine if the sweep of the wheel has grown to its full indeterminate size.
     *
     * @return True if the sweep has reached 324 degrees, false otherwise.
     */
    private boolean isSweepPastThreshold() {
        return getIndeterminateSweep() >= 324f;
    }

    private void resetAnimationTimes() {
        // Zero tells each getter to restamp its time on the next draw.
        sweepStartTime = startAngleStartTime = tailStartTime = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Bounds follow every measure pass so the arcs track size changes.
        updateBounds(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the arc animation from an empty sweep whenever the view is reattached.
        sweepStartTime = startAngleStartTime = tailStartTime = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Covers a draw that happens before any measure pass left arcBounds unset.
        if (arcBounds == null) {
            //if arcBounds not ready.
            updateBounds(getMeasuredWidth(), getMeasuredHeight());
        }
        float indeterminateSweep = getIndeterminateSweep();
        // The indeterminate arc is drawn first, so the progress arc paints over it where they
        // overlap.
        canvas.drawArc(arcBounds, getIndeterminateStart(), indeterminateSweep, false, indeterminatePaint);

        float sweep = progress * 360;
        canvas.drawArc(arcBounds, -90, sweep, false, progressPaint);

        // The image is drawn last, on top of both arcs.
        super.onDraw(canvas);

        if (isAnimating()) {
            // Calling invalidate from onDraw schedules the next frame, forming the animation loop.
            invalidate();
        }
    }

    private boolean isAnimating() {
        // For example, with indeterminate false and 1200 ms since both sweep and tail started: 324
        // + 36 = 360, so animation stops; at 200 ms of tail it would be 324 + 14.4 = 338.4 and
        // continue.
        return indeterminate || getIndeterminateSweep() < 360;
    }

    private float getIndeterminateStart() {
        float startDegrees = -90;
        // The start stays at -90 (twelve o'clock) until the sweep reaches 324 degrees.
        if (isSweepPastThreshold()) {
            if (startAngleStartTime == 0) {
                startAngleStartTime = System.currentTimeMillis();
            }

            // One full rotation per second.
            float factor = (System.currentTimeMillis() - startAngleStartTime) % 1000f / 1000f;
            // For example, 1250 ms after rotation began: 250 / 1000 = 0.25, times 360 gives 90, so
            // the start is 0 degrees.
            float startAngleIncrease = factor * 360;
            startDegrees += startAngleIncrease;
        }
        return startDegrees;
    }

    private float getIndeterminateSweep() {
        // Has side effects: the first call after a reset stamps the start time, and it runs
        // several times per frame via onDraw, isAnimating and isSweepPastThreshold.
        if (sweepStartTime == 0) {
            sweepStartTime = System.currentTimeMillis();
        }

        // The sweep grows to 324 degrees within one second.
        float partAnimated = Math.min((System.currentTimeMillis() - sweepStartTime) / 1000f, 1f);
        // For example, 400 ms in: 0.4 × 324 = 129.6 degrees.
        float sweep = partAnimated * 324;

        // Once no longer indeterminate, the remaining 36 degrees close within half a second.
        if (!indeterminate) {
            if (tailStartTime == 0) {
                tailStartTime = System.currentTimeMillis();
            }
            // For example, 250 ms after the tail started: 0.5 × 36 = 18 degrees added.
            sweep += Math.min((System.currentTimeMillis() - tailStartTime) / 500f, 1f) * 36;
        }
        return sweep;
    }

    /**
     * Update the dimensions of the view. Used by both the onMeasure and the onDraw method.
     *
     * @param width  the measured width
     * @param height the measured height
     */
    private void updateBounds(int width, int height) {

        center.x = width / 2;
        center.y = height / 2;
        radius = Math.min(width, height) / 2;
        // A square anchored at the top-left, inset by the stroke width; a 100×60 view with width 5
        // gives (5, 5, 55, 55).
        arcBounds = new RectF(
                progressWidth,
                progressWidth,
                (float) Math.min(width, height) - progressWidth,
                (float) Math.min(width, height) - progressWidth);
    }
}
