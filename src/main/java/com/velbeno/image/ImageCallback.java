package com.velbeno.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Receives an image load's progress and result.
 */
public interface ImageCallback {

    /**
     * Where the image code was first loaded (read once by ImageBootstrap).
     */
    StackTraceElement[] stackTrace = new Throwable().getStackTrace();

    void onProgress(float progress);

    void onCompleted(Drawable drawable);

    void onCompletedBitmap(Bitmap bitmap);
}
