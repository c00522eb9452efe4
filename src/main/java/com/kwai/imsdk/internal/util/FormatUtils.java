/*
 * Wraps case conversion, DecimalFormat, SimpleDateFormat and String.format with Locale.US fixed,
 * so the output is the same whatever the device locale is, avoiding locale-specific letter
 * mappings in upper and lower case.
 */
package com.kwai.imsdk.internal.util;

import android.text.TextUtils;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class FormatUtils {

    private static String toUpperCase(String s) {
        // Null or empty input is returned unchanged instead of throwing.
        return !TextUtils.isEmpty(s) ? s.toUpperCase(Locale.US)
                : s;
    }

    public static String toLowerCase(String s) {
        return !TextUtils.isEmpty(s) ? s.toLowerCase(Locale.US)
                : s;
    }

    private static DecimalFormat newDecimalFormat(String format) {
        return new DecimalFormat(format,
                new DecimalFormatSymbols(Locale.US));
    }

    private static SimpleDateFormat newDateFormat(String format) {
        return new SimpleDateFormat(format,
                new DateFormatSymbols(Locale.US));
    }

    private static String format(String pattern, Object... args) {
        return String.format(Locale.US, pattern, args);
    }
}
