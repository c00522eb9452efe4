/*
 * Wraps one private-mode SharedPreferences file opened by name in getInstance. getLong reads from
 * it, and edit() hands back the platform editor, whose writes take effect only once the caller
 * commits or applies them.
 */
package com.velbeno.utility.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file (the app's own SharedPreferences of that name).
 */
public final class PrefsHelper {

    private final SharedPreferences preferences;

    private PrefsHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PrefsHelper getInstance(Context context, String name) {
        return new PrefsHelper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }
}
