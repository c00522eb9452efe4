package com.kwai.chat.components.utils;

import android.text.TextUtils;

/**
 * Null-tolerant conversions. Each String overload returns the default when the text is null, empty
 * or fails to parse. Each boxed overload returns the default only for null.
 */
public class ConvertUtils {
    public static int getInt(String str) {
        return getInt(str, 0);
    }

    public static int getInt(String str, int def) {
        if (!TextUtils.isEmpty(str)) {
            try {
                // Any parse failure leaves def unchanged. Examples are "12a", " 12", or
                // "3000000000", which is beyond int range.
                def = Integer.parseInt(str);
            } catch (Exception e) {

            }
        }

        return def;
    }

    public static int getInt(Integer i) {
        return getInt(i, 0);
    }

    public static int getInt(Integer i, int def) {
        return i != null ? i.intValue() : def;
    }

    public static float getFloat(String str) {
        return getFloat(str, 0);
    }

    public static float getFloat(String str, float def) {
        if (!TextUtils.isEmpty(str)) {
            try {
                def = Float.parseFloat(str);
            } catch (Exception e) {

            }
        }

        return def;
    }

    public static float getFloat(Float f) {
        return getFloat(f, 0);
    }

    public static float getFloat(Float f, float def) {
        return f != null ? f.floatValue() : def;
    }

    public static long getLong(String str) {
        return getLong(str, 0);
    }

    public static long getLong(String str, long def) {
        if (!TextUtils.isEmpty(str)) {
            try {
                def = Long.parseLong(str);
            } catch (Exception e) {

            }
        }

        return def;
    }

    public static long getLong(Long l) {
        return getLong(l, 0);
    }

    public static long getLong(Long l, long def) {
        return l != null ? l.longValue() : def;
    }

    public static boolean getBoolean(String str) {
        return getBoolean(str, false);
    }

    public static boolean getBoolean(String str, boolean def) {
        if (!TextUtils.isEmpty(str)) {
            try {
                // Boolean.parseBoolean never throws. Any text other than "true" (in any case)
                // gives false, so def survives only null or empty input.
                def = Boolean.parseBoolean(str);
            } catch (Exception e) {

            }
        }

        return def;
    }

    public static boolean getBoolean(Boolean b) {
        return getBoolean(b, false);
    }

    public static boolean getBoolean(Boolean b, boolean def) {
        return b != null ? b.booleanValue() : def;
    }

    public static double getDouble(String str) {
        return getDouble(str, 0);
    }

    public static double getDouble(String str, double def) {
        if (!TextUtils.isEmpty(str)) {
            try {
                def = Double.parseDouble(str);
            } catch (Exception e) {

            }
        }

        return def;
    }

    public static double getDouble(Double d) {
        return getDouble(d, 0);
    }

    public static double getDouble(Double d, double def) {
        return d != null ? d.doubleValue() : def;
    }
}
