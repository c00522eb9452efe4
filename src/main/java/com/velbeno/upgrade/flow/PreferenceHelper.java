package com.velbeno.upgrade.flow;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The upgrade's own preferences: when the dialog last showed, the first install time and the
 * downloaded package.
 */
final class PreferenceHelper {
    private static final String NAME = "upgrade";

    private PreferenceHelper() {
    }

    static SharedPreferences getPreferences() {
        return UpgradeManager.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
