/*
 * Edits the flags of a given Intent in place.
 */
package com.velbeno.gifshow.push.util;

import android.content.Intent;

public final class IntentHelper {
    /**
     * 清除 Intent 中的 FLAG_ACTIVITY_CLEAR_TOP 标记，其余 Flag 保持不变。
     */
    private static void clearUnwantedFlag(Intent intent) {
        if (intent != null) {
            int flags = intent.getFlags();
            // AND with the complement clears only that bit; for example 0x14000000 (NEW_TASK plus
            // CLEAR_TOP) becomes 0x10000000.
            flags &= ~Intent.FLAG_ACTIVITY_CLEAR_TOP;
            // setFlags replaces the whole flag set, which is why the full value is read and masked
            // first.
            intent.setFlags(flags);
        }
    }
}
