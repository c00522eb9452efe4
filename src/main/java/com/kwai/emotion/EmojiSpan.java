/*
 * Lays out and draws an emoji drawable inside text: getSize widens the glyph slot and reshapes the
 * line metrics around the drawable's height, and draw centres the drawable on the font's line box.
 * Both read the drawable's current bounds, so those must be set before layout.
 */
package com.kwai.emotion;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Custom {@link ImageSpan} for emoji
 */
public class EmojiSpan extends ImageSpan {

  private WeakReference<Drawable> mDrawableRef;
  private Paint.FontMetricsInt mFontMetrics = new Paint.FontMetricsInt();

  /**
   * @param drawable image drawable for current emoji span
   * @param source emoji source for current emoji span
   */
  public EmojiSpan(Drawable drawable, String source) {
    super(drawable, source);
  }

  /**
   * Attaching the view as callback lets invalidateSelf calls, such as from
   * EmojiDrawable.setBitmap, reach that view.
   */
  public EmojiSpan(Drawable drawable, String source, View view) {
    super(drawable, source);
    drawable.setCallback(view);
  }

  @Override public int getSize(Paint paint, CharSequence text, int start, int end,
                               Paint.FontMetricsInt fm) {
    Rect drawableBounds = resolveDrawable().getBounds();
    if (fm != null) {
      final Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
      final int fontHeight = fontMetrics.bottom - fontMetrics.top;
      int center = (drawableBounds.bottom - drawableBounds.top) / 2;
      // Example: a drawable 60 high with font top -40 and bottom 10 gives fontHeight 50, so
      // descent is 30-12=18 and ascent is -(30+12)=-42, which is a 60-pixel line shifted a quarter
      // font height below the baseline.
      final int offsetY = center - fontHeight / 4;
      center = (drawableBounds.bottom - drawableBounds.top) / 2 + fontHeight / 4;
      fm.ascent = -center;
      fm.top = -center;
      fm.bottom = offsetY;
      fm.descent = offsetY;
    }
    // Adds 10% spacing: a bounds right edge of 60 yields width 66.
    return (int) (drawableBounds.right * 1.1);
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    Drawable drawable = resolveDrawable();
    // 同步Paint的drawableState到表情Drawable
    if(paint instanceof TextPaint){
      drawable.setState(((TextPaint)paint).drawableState);
    }

    int fontHeight = paint.getFontMetricsInt(mFontMetrics);
    int transY = y + mFontMetrics.ascent;
    // Centrally aligned pictures
    int marginVertical = (fontHeight - (drawable.getBounds().bottom - drawable.getBounds().top)) / 2;
    canvas.save();
    canvas.translate(x, transY + marginVertical);
    drawable.draw(canvas);
    canvas.restore();
  }

  private Drawable resolveDrawable() {
    if (mDrawableRef == null || mDrawableRef.get() == null) {
      mDrawableRef = new WeakReference<Drawable>(getDrawable());
    }
    return mDrawableRef.get();
  }

}
