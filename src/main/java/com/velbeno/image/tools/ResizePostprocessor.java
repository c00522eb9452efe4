/*
 * Fresco postprocessor that scales a decoded bitmap to a target size chosen by one of three modes
 * and returns a new bitmap reference. process works out the destination size, and resizeBitmap
 * draws the source into it through a scale matrix. The cache key built from width, height and mode
 * lets the pipeline reuse results for identical settings.
 */
package com.velbeno.image.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Resize Postprocessor
 */

public final class ResizePostprocessor extends BasePostprocessor {

  /**
   * Selects how width and height become the output size; the two ratio modes keep the source
   * aspect ratio.
   */
  public enum ResizeType {
    /**
     * pick the max ratio of the width and height
     */
    USE_MAX_RATIO,
    /**
     * pick the min ratio of the width and height
     */
    USE_MIN_RATIO,
    KEEP_WIDTH_HEIGHT        // keep the width * height only, no ratio maintains, will be stretched
  }

  private final int width;
  private final int height;
  private final ResizeType resizeType;

  private ResizePostprocessor(int width, int height, ResizeType resizeType) {
    this.width = width;
    this.height = height;
    this.resizeType = resizeType;
  }

  /**
   * For example, 100, 100 and USE_MIN_RATIO give the key 100x100_USE_MIN_RATIO, so instances with
   * equal settings share cached output.
   */
  @Override public CacheKey getPostprocessorCacheKey() {
    return new SimpleCacheKey(width + "x" + height + "_" + resizeType);
  }

  @Override public CloseableReference<Bitmap> process(
      Bitmap src,
      PlatformBitmapFactory bitmapFactory) {
    int dstWidth;
    int dstHeight;
    if (resizeType == ResizeType.KEEP_WIDTH_HEIGHT) {
      dstWidth = width;
      dstHeight = height;
    } else {
      int srcWidth = src.getWidth();
      int srcHeight = src.getHeight();
      float ratio = 0;
      float ratioWidth = 0;
      float ratioHeight = 0;
      // A non-positive target leaves its ratio at 0, which marks that side as unset below.
      if (width > 0) {
        ratioWidth = width * 1.f / srcWidth;
      }
      if (height > 0) {
        ratioHeight = height * 1.f / srcHeight;
      }
      // For example, a 400x200 source with a 100x100 target gives ratios 0.25 and 0.5; max picks
      // 0.5 for 200x100, and min picks 0.25 for 100x50.
      if (ratioWidth != 0 && ratioHeight != 0) {
        if (resizeType == ResizeType.USE_MAX_RATIO) {
          ratio = Math.max(ratioWidth, ratioHeight);
        } else {
          ratio = Math.min(ratioWidth, ratioHeight);
        }
      } else if (ratioWidth == 0) {
        if (ratioHeight == 0) {
          throw new IllegalArgumentException(
              "width and height can't all be null.");
        }
        ratio = ratioHeight;
      } else {
        ratio = ratioWidth;
      }
      // The cast truncates, so a 333x100 source at ratio 0.5 becomes 166x50.
      dstWidth = (int) (srcWidth * ratio);
      dstHeight = (int) (srcHeight * ratio);
    }
    // The caller gets a clone of the reference. The original is closed in finally, even
    // when cloning throws.
    CloseableReference<Bitmap> res = resizeBitmap(bitmapFactory, src, dstWidth, dstHeight);
    try {
      return CloseableReference.cloneOrNull(res);
    } finally {
      CloseableReference.closeSafely(res);
    }
  }

  private static
  CloseableReference<Bitmap>
  resizeBitmap(PlatformBitmapFactory bitmapFactory, Bitmap
      src, int dstWidth, int dstHeight) {
    CloseableReference
        <Bitmap> res;
    res = bitmapFactory.createBitmap(dstWidth, dstHeight, src.getConfig());
    Bitmap bitmap = res.get();
    float scaleWidth = ((float) dstWidth) / src.getWidth();
    float scaleHeight = ((float) dstHeight) / src.getHeight();
    Matrix matrix = new Matrix();
    matrix.setScale(scaleWidth, scaleHeight);
    Canvas canvas = new Canvas();
    Paint paint = new Paint();
    paint.setFilterBitmap(true);
    // A scale-only matrix keeps rectangles, so anti-aliasing is added only when the matrix does
    // more than scale.
    if (!matrix.rectStaysRect()) {
      paint.setAntiAlias(true);
    }
    bitmap.setDensity(src.getDensity());
    bitmap.setHasAlpha(src.hasAlpha());
    canvas.setBitmap(bitmap);
    canvas.concat(matrix);
    canvas.drawBitmap(src, 0f, 0f, paint);
    canvas.setBitmap(null);
    return res;
  }
}
