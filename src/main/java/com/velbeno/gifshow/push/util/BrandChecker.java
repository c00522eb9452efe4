/*
 * Decides, for the vendor name given, whether the device runs that vendor's ROM. Three vendors are
 * checked by reading a system property through reflection, and FLYME by the build's display
 * string.
 */
package com.velbeno.gifshow.push.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Tells whether the device runs the system of a push vendor: EMUI, VIVO, OPPO or FLYME.
 */
public final class BrandChecker {

    private BrandChecker() {
    }

    public static boolean check(String rom) {
        // rom must not be null, since a switch on a null String throws. An unknown name gives
        // false.
        switch (rom) {
            case "EMUI":
                return !TextUtils.isEmpty(getProp("ro.build.version.emui"));
            case "VIVO":
                return !TextUtils.isEmpty(getProp("ro.vivo.os.version"));
            case "OPPO":
                return !TextUtils.isEmpty(getProp("ro.build.version.opporom"));
            case "FLYME":
                // Upper-cased with Locale.US so case does not matter; "Flyme 8" matches.
                return Build.DISPLAY != null && Build.DISPLAY.toUpperCase(Locale.US).contains("FLYME");
            default:
                return false;
        }
    }

    /**
     * SystemProperties is reached through reflection. Any failure returns null, which check treats
     * like an empty value.
     */
    private static String getProp(String name) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, name);
        } catch (Throwable e) {
            return null;
        }
    }
}
