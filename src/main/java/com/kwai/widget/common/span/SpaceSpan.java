package com.kwai.widget.common.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

/** A blank gap of a fixed width in pixels inside text. */
public class SpaceSpan extends ReplacementSpan {

  private final int widthPx;

  public SpaceSpan(int widthPx) {
    this.widthPx = widthPx;
  }

  /** One character of text that draws as a gap of widthPx. */
  public static CharSequence create(int widthPx) {
    SpannableString space = new SpannableString(" ");
    space.setSpan(new SpaceSpan(widthPx), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return space;
  }

  @Override
  public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
    return widthPx;
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
      int bottom, Paint paint) {
  }
}
