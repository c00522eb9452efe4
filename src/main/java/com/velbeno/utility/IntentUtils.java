/*
 * Reads a Serializable extra from an Intent under a key and returns it cast to the caller's type,
 * with a null intent giving null.
 */
package com.velbeno.utility;

import android.content.Intent;

import java.io.Serializable;

public final class IntentUtils {

    private static <T extends Serializable> T getSerializable(Intent intent, String key) {
        Serializable result = null;
        if (intent != null) {
            try {
                result = intent.getSerializableExtra(key);
            } catch (Exception ex) {
                // When AppConfig.DEBUG is true the failure propagates; otherwise the trace is
                // printed and null is returned. The unchecked cast means a wrong type surfaces as
                // a ClassCastException at the caller's assignment.
                if (AppConfig.DEBUG) {
                    throw ex;
                }
                ex.printStackTrace();
            }
        }
        // noinspection unchecked
        return (T) result;
    }
}
