/*
 * Converts strings and boxed numbers or booleans to primitives with a fallback default. The String
 * overloads try the matching parse method only on non-empty input and keep the default when
 * parsing throws. The boxed overloads unbox, or return the default on null. Each single-argument
 * overload delegates with a default of zero or false.
 */
package com.kwai.chat.components.utils;

import android.text.TextUtils;

public class ConvertUtils {
    public static int getInt(String value) {
        return getInt(value, 0);
    }

    /**
     * Non-numeric or out-of-range text falls back to def: getInt("12a", 7) and
     * getInt("99999999999", 7) both return 7. Integer.parseInt also rejects surrounding spaces, so
     * " 5" gives def.
     */
    public static int getInt(String value, int def) {
        if (!TextUtils.isEmpty(value)) {
            try {
                def = Integer.parseInt(value);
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

    public static float getFloat(String value) {
        return getFloat(value, 0);
    }

    public static float getFloat(String value, float def) {
        if (!TextUtils.isEmpty(value)) {
            try {
                def = Float.parseFloat(value);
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

    public static long getLong(String value) {
        return getLong(value, 0);
    }

    public static long getLong(String value, long def) {
        if (!TextUtils.isEmpty(value)) {
            try {
                def = Long.parseLong(value);
            } catch (Exception e) {

            }
        }

        return def;
    }

    public static long getLong(Long value) {
        return getLong(value, 0);
    }

    public static long getLong(Long value, long def) {
        return value != null ? value.longValue() : def;
    }

    public static boolean getBoolean(String value) {
        return getBoolean(value, false);
    }

    /**
     * Boolean.parseBoolean never throws and returns true only for "true" in any letter case. Any
     * other non-empty text therefore overrides def: getBoolean("yes", true) returns false.
     */
    public static boolean getBoolean(String value, boolean def) {
        if (!TextUtils.isEmpty(value)) {
            try {
                def = Boolean.parseBoolean(value);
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

    public static double getDouble(String value) {
        return getDouble(value, 0);
    }

    /**
     * Unlike the integer parsers, Double.parseDouble trims surrounding whitespace, so " 2.5"
     * parses to 2.5.
     */
    public static double getDouble(String value, double def) {
        if (!TextUtils.isEmpty(value)) {
            try {
                def = Double.parseDouble(value);
            } catch (Exception e) {

            }
        }

        return def;
    }

    public static double getDouble(Double value) {
        return getDouble(value, 0);
    }

    public static double getDouble(Double value, double def) {
        return value != null ? value.doubleValue() : def;
    }
}
