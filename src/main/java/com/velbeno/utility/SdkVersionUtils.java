package com.velbeno.utility;

import android.os.Build;

/**
 * API level checks.
 */
public final class SdkVersionUtils {

    private SdkVersionUtils() {
    }

    public static boolean isAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }
}
