package com.kwai.widget.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class AnimationNumberTextView extends TextView {
    private static final String[] DIGITS = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"
    };

    private int digitCount = 0;
    private long animationDuration = 1000;
    // the distance each digit scrolls in one update
    private int[] scrollStep;
    /**
     * dh is the text baseline that centres one line vertically, and each digit row is dh apart.
     */
    private int dh;    // dh:Y轴上的动画距离
    // the digits of the number currently on the view
    private int[] startDigits;
    // the digits of the number to be scrolled to
    private int[] targetDigits;

    private int[] digitOffsets;
    private Paint mPaint;
    /**
     * dw is the width of one "9". Every digit column is this wide, which assumes the digits share
     * one width.
     */
    private float dw;
    private int viewHeight;
    private boolean firstDraw = true;
    // an indicator of whether if the view is animating
    private boolean mAnimating = true;
    private boolean animationEnabled = false;

    /*
    the state of each of the digits
    0: still scrolling
    1: has just reached its target
    2: finished moving
     */
    private int[] digitState;

    private static final int UPDATE_FREQUENCY = 20;

    public AnimationNumberTextView(Context context) {
        super(context);
    }

    public AnimationNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAnimationDuration(long millisec) {
        animationDuration = millisec;
    }

    public void setEnableAnimation(boolean enable) {
        animationEnabled = enable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /*
        如果这是第一次Draw此控件调用父类的onDraw，
        　如果不是就调用设置过的动画setEnableAnimation(true)
         */
        if (firstDraw) {
            firstDraw = false;
            // 首先调用父类对控件进行绘制
            super.onDraw(canvas);

            mPaint = getPaint();
            Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
            viewHeight = getMeasuredHeight();

            // (height - textHeight) / 2 - top. For example, height 60, top -40 and bottom 10 give
            // (60 - 50) / 2 + 40 = 45.
            dh = (viewHeight - fm.bottom + fm.top) / 2 - fm.top;

            float[] widths = new float[4];
            mPaint.getTextWidths("9999", widths);
            dw = widths[0];
            // compute the delta y of each digit in each update
            computeSteps();
            invalidate();
        } else {
            if (!animationEnabled || digitCount == 0) {
                super.onDraw(canvas);
            } else {
                for (int i = 0; i < digitCount; ++i) {
                    int target = getTargetDigit(i);
                    for (int j = getStartDigit(i); j <= getTargetDigit(i); ++j) {
                        // decide the state of i-th digit
                        if (j == target && (j + 1) * dh + digitOffsets[i] <= dh) {
                            // a digit reaching its target
                            scrollStep[i] = 0;
                            digitState[i] = 1;
                            // The sum equals 2n - 1 only when this digit is at 1 and every other
                            // digit is already at 2.
                            if (sumArray(digitState) == digitCount * 2 - 1) {
                                // all the digits have reached target, the animation ends
                                removeCallbacks(scrollRunnable);
                                // One more invalidate draws the final frame before mAnimating
                                // turns false. It is guarded so it happens only once.
                                if (mAnimating) {
                                    invalidate();
                                }
                                mAnimating = false;
                            }
                        }

                        if (digitState[i] == 0) {
                            // the i-th digit is still scrolling, draw the motion till the target digit
                            drawDigit(canvas, DIGITS[j % 10],
                                    dw * i + 0, (j + 1) * dh + digitOffsets[i], mPaint);
                        } else if (digitState[i] == 1) {
                            // the i-th digit has just reached its target, draw it in place
                            digitState[i] = 2;
                            // State 2 draws nothing more in this branch.
                            drawDigit(canvas, DIGITS[targetDigits[i]], dw * i + 0, dh, mPaint);
                        }
                    }
                }
            }
        }
    }

    private void drawDigits(Canvas canvas) {
        for (int i = 0; i < digitCount; ++i) {
            int target = getTargetDigit(i);
            for (int j = getStartDigit(i); j <= getTargetDigit(i); ++j) {
                // decide the state of i-th digit
                if (j == target && (j + 1) * dh + digitOffsets[i] <= dh) {
                    // a digit reaching its target
                    scrollStep[i] = 0;
                    digitState[i] = 1;
                    if (sumArray(digitState) == digitCount * 2 - 1) {
                        // all the digits have reached target, the animation ends
                        removeCallbacks(scrollRunnable);
                        if (mAnimating) {
                            invalidate();
                        }
                        mAnimating = false;
                    }
                }

                if (digitState[i] == 0) {
                    // the i-th digit is still scrolling, draw the motion till the target digit
                    drawDigit(canvas, DIGITS[j % 10],
                            dw * i + 0, (j + 1) * dh + digitOffsets[i], mPaint);
                } else if (digitState[i] == 1) {
                    // the i-th digit has just reached its target, draw it in place
                    digitState[i] = 2;
                    drawDigit(canvas, DIGITS[targetDigits[i]], dw * i + 0, dh, mPaint);
                }
            }
        }
    }

    /**
     * The runnable reposts itself every 20 ms until mAnimating is false, and it reposts before
     * moving the offsets.
     */
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mAnimating) {
                return;
            } else {
                postDelayed(this, UPDATE_FREQUENCY);
            }
            for (int i = 0; i < digitCount; ++i) {
                digitOffsets[i] -= scrollStep[i];
            }
            invalidate();
        }
    };

    /** 动画到 */
    private void animateTo(long number) {
        // The start digits must be read before setText replaces the text.
        String src = getText().toString();
        startDigits = toDigitArray(src);
        setText(String.valueOf(number));
        startAnimation();
    }

    private void startAnimation() {
        animationEnabled = true;
        // The duration is reset to 1000 ms here, so any value from setAnimationDuration is
        // overwritten.
        setAnimationDuration(1000);
        String str = getText().toString();
        digitCount = str.length();
        digitOffsets = new int[digitCount];
        digitState = new int[digitCount];
        targetDigits = toDigitArray(str);

        // compute the delta y of each digit in each update
        computeSteps();
        // schedule the scroll updates
        postDelayed(scrollRunnable, 17);
        // This is set after posting, which is fine because the runnable runs later on the same UI
        // thread.
        mAnimating = true;
    }

    private void resumeAnimation() {
        animationEnabled = true;
        setAnimationDuration(1000);
        String str = getText().toString();
        digitCount = str.length();
        digitOffsets = new int[digitCount];
        digitState = new int[digitCount];
        targetDigits = toDigitArray(str);

        // compute the delta y of each digit in each update
        computeSteps();
        // schedule the scroll updates
        postDelayed(scrollRunnable, 17);
        mAnimating = true;
    }

    private void computeSteps() {
        scrollStep = new int[digitCount];
        for (int i = 0; i < digitCount; ++i) {
            int delta = getDigitDelta(i);
            // Ticks = duration / 20, which is 50 for 1000 ms. For example, delta 3 and dh 45 give
            // 135 / 50 = 2 px per tick; integer division drops the remainder.
            scrollStep[i] = Math.max(1, delta * dh / (int) (animationDuration / UPDATE_FREQUENCY));
        }
    }

    private int getDigitDelta(int i) {
        int delta = 0;
        delta = (getTargetDigit(i) - getStartDigit(i));
        return delta;
    }

    private int getTargetDigit(int i) {
        return targetDigits[i];
    }

    private int getStartDigit(int i) {
        return startDigits[i];
    }

    private static int sumArray(int[] array) {
        int sum = 0;
        if (array != null && array.length != 0) {
            for (int ai : array) {
                sum += ai;
            }
        }
        return sum;
    }

    /**
     * Long.parseLong throws on empty or non-numeric text. The loop stops once val reaches 0, so
     * leading positions stay 0; for example, "0705" gives [0, 7, 0, 5].
     */
    private static int[] toDigitArray(String str) {
        long val = Long.parseLong(str);
        int[] ret = new int[str.length()];
        for (int i = str.length() - 1; val > 0 && i >= 0; --i, val /= 10) {
            ret[i] = (int) (val % 10);
        }
        return ret;
    }

    // destroy the current animation
    private void destroy() {
        mAnimating = false;
        animationEnabled = false;
        removeCallbacks(scrollRunnable);
    }

    /**
     * Stops the self-reposting runnable so nothing keeps posting after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAnimating = false;
        animationEnabled = false;
        removeCallbacks(scrollRunnable);
    }

    private void drawDigit(Canvas canvas, String s, float x, float y, Paint p) {
        // Rows well outside the view (above -height or below twice the height) are skipped and not
        // drawn.
        if (y < -viewHeight || y > viewHeight * 2) {
            return;
        }
        canvas.drawText(s, x, y, p);
    }
}
