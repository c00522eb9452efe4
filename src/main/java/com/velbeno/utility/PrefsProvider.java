package com.velbeno.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Source of the app's SharedPreferences (AppConfig asks it for each named store).
 */
public interface PrefsProvider {
    SharedPreferences getSharedPreferences(Context context, String name);
}
