/*
 * Post-processes a decoded bitmap by cutting a centred region from the source that matches the
 * target aspect ratio, and returns that region to the pipeline as a new bitmap reference.
 */
package com.velbeno.gifshow.image.tools;

import android.graphics.Bitmap;

/**
 * 对图片进行后处理的Postprocessor。直接在这里处理，得到想要的尺寸的图片即可
 */
public final class CenterCropPostprocessor extends com.facebook.imagepipeline.request.BasePostprocessor {

    private int targetWidth;
    private int targetHeight;

    /**
     * @param targetWidth  期望截取的宽度px
     * @param targetHeight 期望切取的高度px
     */
    private CenterCropPostprocessor(int targetWidth, int targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    public final com.facebook.common.references.CloseableReference<Bitmap> process(Bitmap source, com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory bitmapCreator) {
        // 1. decide transform scale
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        // scale by keeping ratio
        boolean centerWidth = targetHeight * srcWidth <= targetWidth * srcHeight;
        float scale = centerWidth ?
                (float) (targetWidth) / (float)srcWidth :
                (float) (targetHeight) / (float)srcHeight;

        // crop in source (before scaled)
        float dx = 0f;
        float dy = 0f;
        if (centerWidth) {
            dy = 0.5f * (srcHeight * scale - targetHeight);
            dx = 0;
        } else {
            dx = 0.5f * (srcWidth * scale - targetWidth);
            dy = 0;
        }
        int iDx = Math.round( dx / scale);
        int iDy = Math.round( dy / scale);

        // The region is cut in source pixels with no scaling, so the result has the target's
        // aspect ratio but keeps the source's resolution.
        com.facebook.common.references.CloseableReference<Bitmap> bitmapRef = bitmapCreator.createBitmap(source, iDx, iDy, srcWidth - Math.round(2 * dx / scale), srcHeight - Math.round(2 * dy / scale) );
        try {
            // The caller receives its own cloned reference, and the local reference is released in
            // finally.
            return com.facebook.common.references.CloseableReference.cloneOrNull(bitmapRef);
        } finally {
            com.facebook.common.references.CloseableReference.closeSafely(bitmapRef);
        }
    }
}
