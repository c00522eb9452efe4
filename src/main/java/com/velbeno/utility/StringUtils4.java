package com.velbeno.utility;

import android.text.TextUtils;

/**
 * String helpers called as StringUtils4; the file-name and IP helpers are those of StringUtils3.
 */
public final class StringUtils4 {

    private StringUtils4() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static String nullToEmpty(String text) {
        return StringUtils3.nullToEmpty(text);
    }

    public static String emptyIfNull(String text) {
        return StringUtils3.nullToEmpty(text);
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

    public static boolean isIpAddress(String host) {
        return StringUtils3.isValidIpv4(host);
    }

    public static String getFileExtension(String fileName) {
        return StringUtils3.getExtension(fileName);
    }

    public static String getMimeType(String path) {
        return StringUtils3.getMimeType(path);
    }

    public static String fileTypeByUrl(String url) {
        return StringUtils3.fileTypeByUrl(url);
    }

    /**
     * Plain decimal text without trailing zeros: 3.0 gives "3", 2.50 gives "2.5".
     */
    public static String formatNumber(double value) {
        return StringUtils3.formatDoublePlain(value);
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
