/*
 * Scales a decoded bitmap inside the Fresco image pipeline, either stretching it to an exact size
 * or scaling it uniformly from a target width and height. process first works out the destination
 * size from the chosen mode. It then allocates the destination through the pipeline's bitmap
 * factory and draws the source into it through a scale matrix. The cache key encodes every
 * configuration field, so differently configured instances never share cached output.
 */
package com.velbeno.gifshow.image.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

public final class ResizePostprocessor extends BasePostprocessor {

    /**
     * USE_MAX_RATIO scales so the image covers both targets, USE_MIN_RATIO scales so it fits
     * inside both, and KEEP_WIDTH_HEIGHT stretches to exactly mWidth by mHeight, ignoring aspect
     * ratio.
     */
    public enum ResizeType {
        USE_MAX_RATIO,
        USE_MIN_RATIO,
        KEEP_WIDTH_HEIGHT
    }

    private final int mHeight;
    private final int mWidth;
    private final ResizeType mResizeType;

    private ResizePostprocessor(int width, int height, ResizeType resizeType) {
        mWidth = width;
        mHeight = height;
        mResizeType = resizeType;
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // The key changes whenever any field changes, for example "200x100_USE_MIN_RATIO", so each
        // configuration is cached separately.
        return new SimpleCacheKey(mWidth + "x" + mHeight + "_" + mResizeType);
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        int destW;
        int destH;
        if (mResizeType == ResizeType.KEEP_WIDTH_HEIGHT) {
            destW = mWidth;
            destH = mHeight;
        } else {
            int srcW = sourceBitmap.getWidth();
            int srcH = sourceBitmap.getHeight();
            // A non-positive target dimension leaves that side unconstrained.
            final float ratioW = mWidth > 0 ? 1.0f * mWidth / srcW : 0.0f;
            final float ratioH = mHeight > 0 ? 1.0f * mHeight / srcH : 0.0f;
            float ratio;
            // When only one side is constrained, its ratio is used alone; when neither is, an
            // exception is thrown.
            if (ratioW == 0.0f || ratioH == 0.0f) {
                if (ratioW == 0.0f) {
                    if (ratioH == 0.0f) {
                        throw new IllegalArgumentException("width and height can't all be null.");
                    } else {
                        ratio = ratioH;
                    }
                } else {
                    ratio = ratioW;
                }
            } else {
                // Example: a 400x200 source with a 200x200 target gives ratioW 0.5 and ratioH 1.0,
                // so max yields 400x200 and min yields 200x100.
                if (mResizeType == ResizeType.USE_MAX_RATIO) {
                    ratio = Math.max(ratioW, ratioH);
                } else {
                    ratio = Math.min(ratioW, ratioH);
                }
            }
            // The cast truncates toward zero, so fractional pixels are dropped.
            destW = (int) (ratio * srcW);
            destH = (int) (ratio * srcH);
        }

        CloseableReference<Bitmap> bitmapRef = bitmapFactory.createBitmap(destW, destH, sourceBitmap.getConfig());

        Bitmap destBmp = bitmapRef.get();

        // Scales are recomputed from the integer destination size, so the drawing fills the
        // destination exactly despite truncation.
        float scaleW = destW / (float) sourceBitmap.getWidth();
        float scaleH = destH / (float) sourceBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(scaleW, scaleH);

        Canvas canvas = new Canvas();
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        if (!matrix.rectStaysRect()) {
            paint.setAntiAlias(true);
        }

        // Copying density and alpha makes the result display at the source's density and keeps its
        // transparency.
        destBmp.setDensity(sourceBitmap.getDensity());
        destBmp.setHasAlpha(sourceBitmap.hasAlpha());

        canvas.setBitmap(destBmp);
        canvas.concat(matrix);
        canvas.drawBitmap(sourceBitmap, 0f, 0f, paint);
        // Detaching the bitmap ends the canvas's use of it before the reference is handed out.
        canvas.setBitmap(null);

        try {
            // The clone is the caller's own reference, and the finally block closes the local one,
            // so only the returned reference keeps the bitmap alive.
            return CloseableReference.cloneOrNull(bitmapRef);
        } finally {
            CloseableReference.closeSafely(bitmapRef);
        }
    }

    /**
     * Performs the same drawing steps as process but returns the factory's reference directly,
     * leaving the caller responsible for closing it.
     */
    private static CloseableReference<Bitmap>
    resizeBitmap(PlatformBitmapFactory bitmapFactory,
                            Bitmap sourceBitmap,
                            int destW,
                            int destH) {

        CloseableReference<Bitmap> bitmapRef = bitmapFactory.createBitmap(destW, destH, sourceBitmap.getConfig());

        Bitmap destBmp = bitmapRef.get();

        float scaleW = destW / (float) sourceBitmap.getWidth();
        float scaleH = destH / (float) sourceBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(scaleW, scaleH);

        Canvas canvas = new Canvas();
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        if (!matrix.rectStaysRect()) {
            paint.setAntiAlias(true);
        }

        destBmp.setDensity(sourceBitmap.getDensity());
        destBmp.setHasAlpha(sourceBitmap.hasAlpha());

        canvas.setBitmap(destBmp);
        canvas.concat(matrix);
        canvas.drawBitmap(sourceBitmap, 0f, 0f, paint);
        canvas.setBitmap(null);

        return bitmapRef;
    }
}
