/*
 * Finds a text size by stepping down one pixel at a time from maxTextSize, or from the paint's
 * current size when maxTextSize is not positive. It stops when the text fits or minTextSize is
 * reached. Width is the unwrapped width of the text. Height is the height of the text wrapped at a
 * given width with the stored line spacing. The search methods measure on a copy of the caller's
 * paint.
 */
package com.velbeno.gifshow.widget;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public final class TextSizeFitter {

    /**
     * -1 means unset; searches then start from the paint's current size.
     */
    float maxTextSize = -1;

    /**
     * The default of 10 is in pixels; TextSizeAdjuster replaces it with its styled minimum.
     */
    float minTextSize;

    /**
     * Package-private so TextSizeAdjuster can copy its spacing here; measureTextHeight reads both
     * spacing fields.
     */
    float lineSpacingMultiplier;

    float lineSpacingExtra;

    public TextSizeFitter() {
        minTextSize = 10.0F;
        lineSpacingMultiplier = 1.0F;
        lineSpacingExtra = 0.0F;
    }

    public final TextSizeFitter setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        return this;
    }

    public final TextSizeFitter setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        return this;
    }

    private TextSizeFitter setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    private TextSizeFitter setLineSpacingExtra(float lineSpacingExtra) {
        this.lineSpacingExtra = lineSpacingExtra;
        return this;
    }

    private float getMinTextSize() {
        return minTextSize;
    }

    private float getMaxTextSize() {
        return maxTextSize;
    }

    public final float computeTextSizeForWidth(TextPaint textPaint, int availableWidth, CharSequence text) {
        float textSize;

        // With no usable width, the paint's current size is returned without measuring.
        if (availableWidth <= 0) {
            textSize = textPaint.getTextSize();
        } else {
            TextPaint clonedPaint = new TextPaint(textPaint);
            textSize = maxTextSize > 0 ? maxTextSize : clonedPaint.getTextSize();

            while (measureTextWidth(text, clonedPaint, textSize) > availableWidth
                    && textSize > minTextSize) {
                // The clamp keeps the result from dropping below the minimum; for example, with
                // max 10.5 and min 10 the sizes tried are 10.5, then 10.
                textSize = Math.max(textSize - 1, minTextSize);
            }
        }

        return textSize;
    }

    public static float measureTextWidth(CharSequence text, TextPaint textPaint, float textSize) {
        // This changes the size on the paint passed in, so callers that must keep their paint pass
        // a copy. getDesiredWidth measures without wrapping.
        textPaint.setTextSize(textSize);
        return Layout.getDesiredWidth(text, textPaint);
    }

    private float computeTextSizeForHeight(TextPaint textPaint, int availWidth, int availHeight,
            CharSequence text) {
        float textSize;

        if (availWidth <= 0) {
            textSize = textPaint.getTextSize();
        } else {
            TextPaint clonedPaint = new TextPaint(textPaint);
            textSize = maxTextSize > 0 ? maxTextSize : clonedPaint.getTextSize();

            while (measureTextHeight(text, clonedPaint, availWidth, textSize) > availHeight
                    && textSize > minTextSize) {
                textSize = Math.max(textSize - 1, minTextSize);
            }
        }

        return textSize;
    }

    final int measureTextHeight(CharSequence text, TextPaint textPaint, int width, float textSize) {
        textPaint.setTextSize(textSize);
        // Builds a full layout on each call and includes font padding, so the result is the total
        // pixel height of every wrapped line.
        StaticLayout staticLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
        return staticLayout.getHeight();
    }
}
