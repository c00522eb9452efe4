/*
 * Draws a horizontal row of equal-width filled rectangles, one for each completed step, in maxStep
 * slots separated by gaps of stepSpaceWidth pixels. Step color, gap and step count come from
 * styled attributes, with defaults of white, about 1.5dp and 10. Each setter invalidates the view
 * so onDraw repaints with the new value. Measuring keeps exact sizes; otherwise it uses the
 * suggested minimum plus padding, with width growing to fill the space it is offered.
 */
package com.velbeno.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义进度条
 */
public class StepProgressBar extends View{
    /**
     * As an ARGB int, -1 is 0xFFFFFFFF, the same value as the Color.WHITE used as the attribute
     * default.
     */
    public static final int DEFAULT_STEP_COLOR = -1;

    public static final int DEFAULT_MAX_STEP = 10;

    private int maxStep = 10;

    /**
     * The number of filled steps; it starts at 0, so nothing is drawn until it is set. It is not
     * clamped, so values above maxStep draw rectangles past the content's right edge.
     */
    private int progressStep;

    /**
     * This field initializer runs before the constructor body, so its value becomes the default
     * for the attribute lookup. It is 1.5dp rounded by adding 0.5 and truncating: density 2 gives
     * 3.5, stored as 3, and density 3 gives 5.
     */
    private int stepSpaceWidth = (int) (getResources().getDisplayMetrics().density * 1.5f + 0.5f);

    private int stepColor;

    private Paint paint;

    public StepProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StepProgressBar, defStyle, 0);

        stepColor = ta.getColor(R.styleable.StepProgressBar_spb_step_color, Color.WHITE);

        stepSpaceWidth = ta.getDimensionPixelSize(R.styleable.StepProgressBar_spb_step_space_width, stepSpaceWidth);

        maxStep = ta.getInt(R.styleable.StepProgressBar_spb_max_step_count, DEFAULT_MAX_STEP);

        // The TypedArray must be recycled once every attribute has been read from it.
        ta.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Drawing uses this paint's color, so setStepColor has to update the paint as well as the
        // field.
        paint.setColor(stepColor);
    }

    public StepProgressBar(Context context) {
        // A null attribute set leaves every value at its default.
        this(context, null);
    }

    public StepProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unused")
    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(stepColor);

    }

    @SuppressWarnings("unused")
    private float getDefaultStepSpace() {
        return getResources().getDisplayMetrics().density * 1.5f + 0.5f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureDimension(widthMeasureSpec, true);
        int height = measureDimension(heightMeasureSpec, false);

        setMeasuredDimension(width, height);
    }

    /**
     * For AT_MOST, width takes the larger of the minimum and the offered size, while height takes
     * the smaller. For example, with padding 8, a zero minimum and AT_MOST 300, width becomes 300
     * and height becomes 8.
     */
    private int measureDimension(int measureSpec, boolean isWidth) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop()
                + getPaddingBottom();
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = isWidth ? getSuggestedMinimumWidth() + padding : getSuggestedMinimumHeight() + padding;
            if (specMode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, specSize);
                } else {
                    result = Math.min(result, specSize);
                }
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw Step
        float stepWidth = ((float) (getWidth() - getPaddingLeft() - getPaddingRight()) - stepSpaceWidth * (maxStep - 1)) / maxStep;
        RectF mStepRect = new RectF();
        mStepRect.left = getPaddingLeft();
        mStepRect.top = getPaddingTop();
        // This right edge is replaced inside the loop; only the top and bottom set here carry over
        // to every step.
        mStepRect.right = mStepRect.left + stepSpaceWidth;
        mStepRect.bottom = getHeight() - getPaddingBottom();

        for (int i = 0; i < progressStep; i++) {
            // Step i starts i * (stepWidth + gap) after the left padding. In the example above,
            // step 9 starts at 91.8 and ends at 100, the content's right edge.
            mStepRect.left = getPaddingLeft() + i * stepWidth + stepSpaceWidth * i;
            mStepRect.right = mStepRect.left + stepWidth;
            canvas.drawRect(mStepRect, paint);
        }
    }

    @SuppressWarnings("unused")
    private void drawSteps(Canvas canvas) {
        // draw Step
        float stepWidth = ((float) (getWidth() - getPaddingLeft() - getPaddingRight()) - stepSpaceWidth * (maxStep - 1)) / maxStep;
        RectF mStepRect = new RectF();
        mStepRect.left = getPaddingLeft();
        mStepRect.top = getPaddingTop();
        mStepRect.right = mStepRect.left + stepSpaceWidth;
        mStepRect.bottom = getHeight() - getPaddingBottom();

        for (int i = 0; i < progressStep; i++) {
            mStepRect.left = getPaddingLeft() + i * stepWidth + stepSpaceWidth * i;
            mStepRect.right = mStepRect.left + stepWidth;
            canvas.drawRect(mStepRect, paint);
        }
    }

    public void setProgressStep(int progressStep) {
        // An unchanged value skips the redraw.
        if (this.progressStep != progressStep) {
            this.progressStep = progressStep;
            invalidate();
        }
    }


    //设置步骤条总步数
    public void setMaxStep(int maxStep) {
        this.maxStep = maxStep;
        invalidate();
    }


    //设置步骤条间隔
    public void setStepSpaceWidth(int stepSpaceWidth) {
        this.stepSpaceWidth = stepSpaceWidth;
        invalidate();
    }


    //设置步骤条颜色
    public void setStepColor(int stepColor) {
        // Updating only the field would not change drawing, because onDraw reads the paint.
        this.stepColor = stepColor;
        paint.setColor(stepColor);
        invalidate();
    }
}
