/*
 * Thin wrappers over Android SharedPreferences, all opened in private mode. getPrefs opens any
 * named file, while the string and int helpers always use the fixed file imbase_kvt.
 */
package com.kwai.chat.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtils {
    private static final String PREFS_NAME = "imbase_kvt";
    private static final int PREFS_MODE = Context.MODE_PRIVATE;

    public static SharedPreferences getPrefs(Context ctx, String prefname) {
        return ctx.getSharedPreferences(prefname, PREFS_MODE);
    }

    public static String getString(Context ctx, String key, String def) {
        return ctx.getSharedPreferences(PREFS_NAME, PREFS_MODE).getString(key, def);
    }

    public static void putString(Context ctx, String key, String value) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // failed disk write is not reported to the caller.
        ctx.getSharedPreferences(PREFS_NAME, PREFS_MODE).edit().putString(key, value).apply();
    }

    private static int getInt(Context ctx, String key, int def) {
        return ctx.getSharedPreferences(PREFS_NAME, PREFS_MODE).getInt(key, def);
    }

    private static void putInt(Context ctx, String key, int value) {
        ctx.getSharedPreferences(PREFS_NAME, PREFS_MODE).edit().putInt(key, value).apply();
    }
}
