package com.velbeno.utility;

import android.graphics.Bitmap;

/**
 * Creates bitmaps, giving null instead of throwing when memory runs out.
 */
public final class BitmapCreator {

    private BitmapCreator() {
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
