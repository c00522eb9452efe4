/*
 * Paints one bitmap scaled to fill the drawable's bounds, with anti-aliasing and filtering;
 * setBitmap swaps the image and asks the attached callback to redraw.
 */
package com.kwai.emotion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * An {@link Drawable} to support customized emoji.
 */

public class EmojiDrawable extends Drawable {

  private Bitmap mBitmap;
  private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

  @Override public void draw(@NonNull Canvas canvas) {
    if (mBitmap != null) {
      // A null source rectangle draws the whole bitmap stretched into the bounds; nothing is
      // painted until setBitmap supplies one.
      canvas.drawBitmap(mBitmap, null, getBounds(), mPaint);
    }
  }

  @Override public void setAlpha(int alpha) {
  }

  @Override public void setColorFilter(@Nullable ColorFilter colorFilter) {
  }

  @Override public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @MainThread
  public void setBitmap(Bitmap bitmap) {
    // sameAs compares size, config and pixels, so an identical image skips the redraw.
    if (bitmap != null && !bitmap.sameAs(mBitmap)) {
      mBitmap = bitmap;
      invalidateSelf();
    }
  }
}
