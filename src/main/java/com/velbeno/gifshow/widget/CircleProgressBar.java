/*
 * Draws a ProgressBar as a circle of radius mRadius in three layers. The first is a full ring in
 * the unreached colour. The second is an arc from angle 0 sweeping progress/max × 360 degrees in
 * the reached colour. The third is three lines forming an upward arrow in the middle. Colours,
 * stroke widths and radius come from the CircleProgressBar styleable, with dp defaults. onMeasure
 * sizes the view to the circle when it is not given an exact size. setStatus stores a Status value
 * and invalidates.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.velbeno.widget.R;

public class CircleProgressBar extends ProgressBar {
    private static final int DEFAULT_REACHED_BAR_HEIGHT_DP = 1;
    private static final int DEFAULT_REACHED_COLOR = -261935;
    private static final int DEFAULT_UNREACHED_BAR_HEIGHT_DP = 1;
    private static final int DEFAULT_UNREACHED_COLOR = -2894118;

    /**
     * Held in mStatus, starting as End, and read back through getStatus.
     */
    public enum Status {
        End,
        Starting
    }

    protected int mReachedBarHeight;
    protected int mReachedColor;
    protected int mUnreachedBarHeight;
    protected int mUnreachedColor;
    protected Paint mPaint;
    private int mRadius;
    private Status mStatus;
    private Path mPath;
    private int mTriangleSide;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mStatus = Status.End;
        this.mPaint = new Paint();
        // The dp defaults are set before the attributes are read so they serve as fallbacks for
        // the getDimension calls below; for example, a 10dp radius is 30px at density 3.
        this.mReachedBarHeight = dpToPx(1);
        this.mReachedColor = DEFAULT_REACHED_COLOR;
        this.mUnreachedColor = DEFAULT_UNREACHED_COLOR;
        this.mUnreachedBarHeight = dpToPx(1);
        this.mRadius = dpToPx(10);
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.CircleProgressBar);
        this.mReachedColor = obtainStyledAttributes.getColor(R.styleable.CircleProgressBar_progress_reached_color, DEFAULT_REACHED_COLOR);
        this.mUnreachedColor = obtainStyledAttributes.getColor(R.styleable.CircleProgressBar_progress_unreached_color, DEFAULT_UNREACHED_COLOR);
        this.mReachedBarHeight = (int) obtainStyledAttributes.getDimension(R.styleable.CircleProgressBar_progress_reached_bar_height, (float) this.mReachedBarHeight);
        this.mUnreachedBarHeight = (int) obtainStyledAttributes.getDimension(R.styleable.CircleProgressBar_progress_unreached_bar_height, (float) this.mUnreachedBarHeight);
        this.mRadius = (int) obtainStyledAttributes.getDimension(R.styleable.CircleProgressBar_progress_radius, (float) this.mRadius);
        obtainStyledAttributes.recycle();
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setAntiAlias(true);
        this.mPaint.setDither(true);
        this.mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Triangle path centred inside the circle.
        this.mPath = new Path();
        this.mTriangleSide = this.mRadius;
        // inset is half of the diameter minus the triangle's height (√3/2 × side). With radius 20
        // and side 20, the height is about 17.32 and the inset about 11.34.
        float inset = (float) (((this.mRadius * 2) - ((Math.sqrt(3.0d) / 2.0d) * ((double) this.mTriangleSide))) / 2.0d);
        // The left edge sits 20% further right than inset, about 13.61 in the same example.
        float startX = (float) ((inset * 0.2d) + inset);
        // The vertical left edge runs from radius - side/2 to radius + side/2, which is 10 to 30
        // in the example. The path then goes to the apex at about (30.93, 20) and back to the
        // start. side/2 is integer division, so odd sides round down.
        this.mPath.moveTo(startX, (float) (this.mRadius - (this.mTriangleSide / 2)));
        this.mPath.lineTo(startX, (float) (this.mRadius + (this.mTriangleSide / 2)));
        this.mPath.lineTo((float) (((Math.sqrt(3.0d) / 2.0d) * ((double) this.mTriangleSide)) + startX), (float) this.mRadius);
        this.mPath.lineTo(startX, (float) (this.mRadius - (this.mTriangleSide / 2)));
    }

    public Status getStatus() {
        return this.mStatus;
    }

    public void setStatus(Status status) {
        this.mStatus = status;
        invalidate();
    }

    /**
     * Results are truncated to int.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, getResources().getDisplayMetrics());
    }

    private int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float) sp, getResources().getDisplayMetrics());
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int max = Math.max(this.mReachedBarHeight, this.mUnreachedBarHeight);
        // Any mode but EXACTLY becomes an exact size of padding +
        // diameter + the thicker stroke, so the stroke isn't clipped. For example, at density 2:
        // 20dp → 40px + 2px = 42px with no padding.
        if (heightMode != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingTop() + getPaddingBottom() + (this.mRadius * 2) + max, MeasureSpec.EXACTLY);
        }
        if (widthMode != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingLeft() + getPaddingRight() + (this.mRadius * 2) + max, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // After translating by the padding, all drawing uses circle coordinates from (0,0) to
        // (2r,2r), with the centre at (r, r).
        canvas.translate((float) getPaddingLeft(), (float) getPaddingTop());
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setColor(this.mUnreachedColor);
        this.mPaint.setStrokeWidth((float) this.mUnreachedBarHeight);
        canvas.drawCircle((float) this.mRadius, (float) this.mRadius, (float) this.mRadius, this.mPaint);
        this.mPaint.setColor(this.mReachedColor);
        this.mPaint.setStrokeWidth((float) this.mReachedBarHeight);
        // The sweep is progress / max × 360 degrees from angle 0, which on Android is the 3
        // o'clock position going clockwise. For example, progress 25 of 100 sweeps 90 degrees.
        canvas.drawArc(new RectF(0.0f, 0.0f, (float) (this.mRadius * 2), (float) (this.mRadius * 2)), 0.0f, (float) ((((((float) getProgress()) * 1.0f) / ((float) getMax())) * 360.0f)), false, this.mPaint);
        // The arrow reuses the reached colour and stroke: a shaft from y 0.6r to 1.4r, then two
        // heads from its top to (0.7r, 0.9r) and (1.3r, 0.9r). With r = 20 the integer maths gives
        // y 12 to 28 and heads at (14, 18) and (26, 18).
        canvas.drawLine((float) this.mRadius, (float) ((this.mRadius * 3) / 5), (float) this.mRadius, (float) ((this.mRadius * 7) / 5), this.mPaint);
        canvas.drawLine((float) this.mRadius, (float) ((this.mRadius * 3) / 5), (float) ((this.mRadius * 7) / 10), (float) ((this.mRadius * 9) / 10), this.mPaint);
        canvas.drawLine((float) this.mRadius, (float) ((this.mRadius * 3) / 5), (float) ((this.mRadius * 13) / 10), (float) ((this.mRadius * 9) / 10), this.mPaint);
        canvas.restore();
    }
}
