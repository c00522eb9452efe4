package com.velbeno.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.velbeno.preferences.multiprocess.KwaiPreferenceProvider;
import com.velbeno.preferences.multiprocess.MultiProcessPreferences;

/**
 * Opens named preferences. With Context.MODE_MULTI_PROCESS in the mode the store is shared by all
 * of the app's processes through KwaiPreferenceProvider (authority
 * "KWAI_PROVIDER_AUTHORITY.&lt;package&gt;"); otherwise it is the plain SharedPreferences file.
 */
public final class PreferenceFactory {

    private PreferenceFactory() {
    }

    public static SharedPreferences getPreferences(Context context, String name, int mode) {
        if ((mode & Context.MODE_MULTI_PROCESS) != 0) {
            return new MultiProcessPreferences(context, name,
                    KwaiPreferenceProvider.AUTHORITY + "." + context.getPackageName());
        }
        return context.getSharedPreferences(name, mode);
    }
}
