package com.velbeno.utility;

import android.text.TextUtils;

/**
 * String helpers (the file-name, IP and number helpers are StringUtils3's).
 */
public final class StringUtils4 {

    private StringUtils4() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Null gives "", any other value its toString().
     */
    public static String safeString(Object value) {
        return value == null ? "" : value.toString();
    }

    public static String valueOf(Object value) {
        return String.valueOf(value);
    }

    /**
     * A decimal text with its trailing fraction zeros (and a bare dot) removed: "12.50" gives "12.5".
     */
    public static String formatNumberText(String text) {
        if (text == null || !text.contains(".")) {
            return text;
        }
        return text.replaceAll("0*$", "").replaceAll("\\.$", "");
    }
}
