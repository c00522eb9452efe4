/*
 * Shrinks a TextView's text until it fits the padded width, or, with adjustWithHeight, the padded
 * height when wrapped at that width. The size never rises above the view's size at construction
 * and never drops below the styled minimum, 10dp by default. onSizeChanged and onLayout take the
 * view's size callbacks. pendingLayout marks that a fit is due, and fitting only happens when
 * textSizeAdjustable came from the attributes. The width search runs in TextSizeFitter; the height
 * search loops here over fitter.measureTextHeight.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.velbeno.utility.ViewUtil;
import com.velbeno.widget.R;

/**
 * 用于对TextView中文字大小进行自适应
 */
public final class TextSizeAdjuster {

    private TextView textView;
    private int maxWidth;
    private int maxHeight;

    /**
     * Package-private; read from the styled attribute and false by default.
     */
    boolean textSizeAdjustable;
    private boolean pendingLayout = false;
    /**
     * Captured once at construction; it is both the fitting ceiling and the value resetTextSize
     * restores.
     */
    private float originalTextSize;

    private float lineSpacingMultiplier = 1.0F;
    private float lineSpacingExtra = 0.0F;

    private TextSizeFitter fitter;
    private final boolean adjustWithHeight;

    public TextSizeAdjuster(TextView textView, Context context, AttributeSet attrs) {
        this.fitter = new TextSizeFitter();
        this.textView = textView;
        this.originalTextSize = textView.getTextSize();

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SizeAdjustableTextView);
        textSizeAdjustable = a.getBoolean(R.styleable.SizeAdjustableTextView_textSizeAdjustable, false);
        adjustWithHeight = a.getBoolean(R.styleable.SizeAdjustableTextView_textSizeAdjustWithHeight, false);
        int minTextSize = a.getDimensionPixelSize(R.styleable.SizeAdjustableTextView_minTextSize, ViewUtil.dip2px(context, 10.0F));
        fitter.setMinTextSize(minTextSize);
        // Setting the ceiling to the starting size means fitting can only shrink text, never grow
        // it.
        fitter.setMaxTextSize(originalTextSize);
        a.recycle();
    }

    public final void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public final void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public final void invalidateTextSize() {
        // Forces the next onLayout to refit even when the bounds are unchanged.
        pendingLayout = true;
        textView.requestLayout();
    }

    public final void resetTextSize() {
        if (textSizeAdjustable) {
            // Restores the starting size and marks a refit, so the next onLayout shrinks from the
            // full size again.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            pendingLayout = true;
        }
    }

    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Equal old and new sizes skip all work, including marking a layout as pending.
        if (width != oldWidth || height != oldHeight) {
            pendingLayout = true;

            if (textSizeAdjustable) {
                int widthWOPadding = width - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
                int heightWOPadding = height - textView.getCompoundPaddingTop() - textView.getCompoundPaddingBottom();
                adjustTextSize(widthWOPadding, heightWOPadding);
            }
        }
    }

    public final void setLineSpacing(float add, float multiplier) {
        this.lineSpacingMultiplier = multiplier;
        this.lineSpacingExtra = add;
        fitter.lineSpacingMultiplier = lineSpacingMultiplier;
        fitter.lineSpacingExtra = lineSpacingExtra;
    }

    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (textSizeAdjustable && (changed || pendingLayout)) {
            // A non-positive maxWidth means no cap; for example a width of 300 with maxWidth 200
            // fits to 200.
            int widthLimit = (maxWidth <= 0) ? right - left : Math.min(right - left, maxWidth);

            int widthWOPadding = widthLimit - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
            // Height is not capped by maxHeight; only the laid-out bounds count.
            int heightWOPadding = bottom - top - textView.getCompoundPaddingBottom() - textView.getCompoundPaddingTop();

            adjustTextSize(widthWOPadding, heightWOPadding);
        }
    }

    private void adjustTextSize(int widthWOPadding, int heightWOPadding) {
        CharSequence text = textView.getText();
        if (text == null || text.length() == 0) {
            return;
        }

        // On these early returns the text size is left as is and pendingLayout stays set, so a
        // later layout retries.
        if (heightWOPadding <= 0 || widthWOPadding <= 0 || originalTextSize == 0) {
            return;
        }

        float currSize;
        if (adjustWithHeight) {
            TextSizeFitter fitter = this.fitter;
            TextPaint textPaint = textView.getPaint();
            if (widthWOPadding <= 0) {
                currSize = textPaint.getTextSize();
            } else {
                // Measuring changes the paint's size, so a copy keeps the view's own paint
                // untouched.
                TextPaint clonedPaint = new TextPaint(textPaint);
                currSize = fitter.maxTextSize > 0 ? fitter.maxTextSize : clonedPaint.getTextSize();

                // shrink one pixel at a time until the laid-out height fits
                while (fitter.measureTextHeight(text, clonedPaint, widthWOPadding, currSize) > heightWOPadding
                        && currSize > fitter.minTextSize) {
                    // For example, with a ceiling of 40 and a minimum of 10, where the text first
                    // fits at 37, the sizes tried are 40, 39, 38 and 37. If nothing fits, the loop
                    // stops at the minimum even though the text is still too tall.
                    currSize = Math.max(currSize - 1, fitter.minTextSize);
                }
            }
        } else {
            // Width-only mode measures the unwrapped text width and ignores the height.
            currSize = fitter.computeTextSizeForWidth(textView.getPaint(),
                    widthWOPadding, text);
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currSize);
        setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);

        // Cleared only after a size was applied, so a pending refit survives the early returns
        // above.
        pendingLayout = false;
    }

    private void setTextSizeAdjustable(boolean textSizeAdjustable) {
        this.textSizeAdjustable = textSizeAdjustable;
    }

    private boolean isTextSizeAdjustable() {
        return textSizeAdjustable;
    }

    private void applyTextSize(float textSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
    }
}
