package com.velbeno.utility;

import android.content.Context;

/**
 * Process checks (those of SystemUtils).
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    public static boolean isInMainProcess(Context context) {
        return SystemUtils.isInMainProcess(context);
    }
}
