/*
 * Draws its text at a fixed pixel size in one colour.
 */
package com.kwai.widget.common.span;

import android.support.annotation.ColorInt;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/** Text in one colour and an absolute size in pixels. */
public class ColorSizeSpan extends MetricAffectingSpan {

  private final int color;
  private final int textSizePx;

  public ColorSizeSpan(@ColorInt int color, int textSizePx) {
    this.color = color;
    this.textSizePx = textSizePx;
  }

  @Override
  public void updateMeasureState(TextPaint paint) {
    // Measuring uses the same size as drawing, so line width and height match what is drawn;
    // colour does not affect layout, so it is set only when drawing.
    paint.setTextSize(textSizePx);
  }

  @Override
  public void updateDrawState(TextPaint paint) {
    paint.setTextSize(textSizePx);
    paint.setColor(color);
  }
}
