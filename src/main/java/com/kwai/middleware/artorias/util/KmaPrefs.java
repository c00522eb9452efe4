/*
 * Typed get and put helpers for strings, ints and longs, all stored in one private
 * SharedPreferences file named "kma_kv". Every accessor fetches the preferences from the given
 * Context again, and every put uses apply, which updates memory at once and writes to disk in the
 * background. All members are private.
 */
package com.kwai.middleware.artorias.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class KmaPrefs {

  private static final String PREFS_NAME = "kma_kv";

  private static final int PREFS_MODE = Context.MODE_PRIVATE;

  private static SharedPreferences getPrefs(Context context, String name, int mode) {
    return context.getSharedPreferences(name, mode);
  }

  private static String getString(Context context, String key, String defValue) {
    return getPrefs(context, PREFS_NAME, PREFS_MODE).getString(key, defValue);
  }

  private static void putString(Context context, String key, String value) {
    getPrefs(context, PREFS_NAME, PREFS_MODE).edit().putString(key, value).apply();
  }

  private static int getInt(Context context, String key, int defValue) {
    return getPrefs(context, PREFS_NAME, PREFS_MODE).getInt(key, defValue);
  }

  private static void putInt(Context context, String key, int value) {
    getPrefs(context, PREFS_NAME, PREFS_MODE).edit().putInt(key, value).apply();
  }

  private static long getLong(Context context, String key) {
    // A key that was never stored reads as 0.
    return getPrefs(context, PREFS_NAME, PREFS_MODE).getLong(key, 0L);
  }

  private static void putLong(Context context, String key, long value) {
    getPrefs(context, PREFS_NAME, PREFS_MODE).edit().putLong(key, value).apply();
  }
}
