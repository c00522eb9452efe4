/*
 * Works out once which vendor ROM the device runs, then answers name checks against that result.
 * check() calls detect() on first use and keeps the answer in sName. detect() reads system
 * properties by running the getprop command through getProp() and tests the keys in a fixed order.
 * It then falls back to Build.DISPLAY and finally to the upper-cased Build.MANUFACTURER.
 */
package com.velbeno.utility;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Tells the vendor ROM apart (MIUI, EMUI, Flyme, OPPO, VIVO, ...) by its system properties and
 * the build's manufacturer and display string.
 */
public final class RomUtil {

    private static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
    private static final String KEY_VERSION_EMUI = "ro.build.version.emui";
    private static final String KEY_VERSION_OPPO = "ro.build.version.opporom";
    private static final String KEY_VERSION_SMARTISAN = "ro.smartisan.version";
    private static final String KEY_VERSION_VIVO = "ro.vivo.os.version";

    /**
     * Holds the detected ROM name, null until the first check(). It is only written under
     * check()'s lock, so detection runs once.
     */
    private static String sName;

    private RomUtil() {
    }

    public static boolean isMiui() {
        return check("MIUI");
    }

    public static boolean isEmui() {
        return check("EMUI");
    }

    public static boolean isFlyme() {
        return check("FLYME");
    }

    public static boolean isOppo() {
        return check("OPPO");
    }

    /**
     * True when the ROM's name (worked out once and kept) is the given one, e.g. "VIVO".
     */
    public static synchronized boolean check(String rom) {
        if (sName == null) {
            sName = detect();
        }
        return sName.equals(rom);
    }

    private static String detect() {
        // The first key in this chain with a non-empty value wins, so a device that sets several
        // of these properties reports the earliest one.
        if (!TextUtils.isEmpty(getProp(KEY_VERSION_MIUI))) {
            return "MIUI";
        } else if (!TextUtils.isEmpty(getProp(KEY_VERSION_EMUI))) {
            return "EMUI";
        } else if (!TextUtils.isEmpty(getProp(KEY_VERSION_OPPO))) {
            return "OPPO";
        } else if (!TextUtils.isEmpty(getProp(KEY_VERSION_VIVO))) {
            return "VIVO";
        } else if (!TextUtils.isEmpty(getProp(KEY_VERSION_SMARTISAN))) {
            return "SMARTISAN";
        }
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY.toUpperCase(Locale.US);
        if (display.contains("FLYME")) {
            return "FLYME";
        }
        // Any other device is named by its manufacturer. Locale.US keeps the upper-casing
        // independent of the user's locale. With no manufacturer the name is "", and the named
        // checks above all return false.
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase(Locale.US);
    }

    private static String getProp(String name) {
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            // Only the command's first output line is read. A failure to run or read gives null,
            // which detect() treats like an unset property.
            p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            String line = input.readLine();
            return line == null ? null : line.trim();
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(input);
            if (p != null) {
                p.destroy();
            }
        }
    }
}
