/*
 * Private static helpers returning a no-op, an empty string, and new raw HashMaps for query, param
 * and header maps; every map call creates a separate mutable map.
 */
package com.kwai.middleware.azeroth.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public abstract class NetworkDefaults {

    private static void noop() {
    }

    @Nullable
    private static String emptyString() {
        return "";
    }

    @NonNull
    private static Map newQueryMap() {
        return new HashMap<>();
    }

    @NonNull
    private static Map newParamMap() {
        return new HashMap<>();
    }

    @NonNull
    private static Map newHeaderMap() {
        return new HashMap<>();
    }

}
