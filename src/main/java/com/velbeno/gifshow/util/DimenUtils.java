package com.velbeno.gifshow.util;

import android.content.res.Resources;

/** Sizes in dp turned into pixels of the device's display. */
public final class DimenUtils {
    private DimenUtils() {
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
