package com.velbeno.utility;

/**
 * Text checks (those of android.text.TextUtils).
 */
public final class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return android.text.TextUtils.isEmpty(text);
    }
}
