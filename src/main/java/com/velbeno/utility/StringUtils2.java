/*
 * Provides case conversion and formatter factories pinned to Locale.US, so results do not vary
 * with the device locale. For example, uppercasing "i" still gives "I" under a Turkish default,
 * and decimal separators stay ".".
 */
package com.velbeno.utility;

import android.text.TextUtils;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class StringUtils2 {

    public static String toUpperCase(String str) {
        // Null and empty input are returned unchanged, since TextUtils.isEmpty covers both.
        return !TextUtils.isEmpty(str) ? str.toUpperCase(Locale.US) : str;
    }

    public static String toLowerCase(String str) {
        return !TextUtils.isEmpty(str) ? str.toLowerCase(Locale.US) : str;
    }

    public static DecimalFormat newDecimalFormat(String pattern) {
        return new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US));
    }

    public static SimpleDateFormat newDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, new DateFormatSymbols(Locale.US));
    }

    private static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
