/*
 * Fresco postprocessor that redraws a decoded bitmap onto a fresh ARGB_8888 bitmap of the same
 * size with one uniform paint alpha, and returns a new reference to the result.
 */
package com.velbeno.image.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.IntRange;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

public final class AlphaPostprocessor extends BasePostprocessor {

  /**
   * Alpha values on the 0 to 255 paint scale, where 51 is 20% of 255 and 128 is about half.
   */
  public static final int MAX_ALPHA        = 255;
  public static final int ALPHA_20_PERCENT = 51;
  public static final int HALF_ALPHA       = 128;

  /**
   * Paint alpha applied to every drawn pixel; 0 is fully transparent and 255 keeps the source
   * alpha.
   */
  int mAlpha;

  private AlphaPostprocessor(@IntRange(from = 0, to = 255) int alpha) {
    this.mAlpha = alpha;
  }

  @Override
  public CloseableReference<Bitmap> process(Bitmap source,
                                                                              PlatformBitmapFactory bitmapFactory) {

    // bitmapFactory to create a new bitmap for each process
    final CloseableReference<Bitmap> bitmapRef =
        bitmapFactory.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    try {

      Bitmap bitmap = bitmapRef.get();
      Canvas canvas = new Canvas(bitmap);
      Paint paint = new Paint();
      paint.setAlpha(mAlpha);

      // The bitmap is drawn at the origin without scaling because both bitmaps share the same
      // width and height.
      canvas.drawBitmap(source, 0f, 0f, paint);
      // The caller gets a clone. The local reference goes to closeSafely in finally, whether drawing
      // succeeds or throws.
      return CloseableReference.cloneOrNull(bitmapRef);
    } finally {
      CloseableReference.closeSafely(bitmapRef);
    }
  }
}
