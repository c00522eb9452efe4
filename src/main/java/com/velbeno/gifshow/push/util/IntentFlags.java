/*
 * Removes FLAG_ACTIVITY_CLEAR_TOP from an intent's flags, keeps all other flags, and ignores null.
 */
package com.velbeno.gifshow.push.util;

import android.content.Intent;

public final class IntentFlags {

    private static void clearClearTopFlag(Intent intent) {
        if (intent != null) {
            intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }
}
