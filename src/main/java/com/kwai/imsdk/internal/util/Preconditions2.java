/*
 * Null and argument checks that report a failure by logging a new NullPointerException or
 * IllegalArgumentException through MyLog.e, then let the caller carry on.
 */
package com.kwai.imsdk.internal.util;

import android.support.annotation.Nullable;

import com.kwai.chat.components.mylogger.MyLog;

// Failed checks are logged, not thrown.
public final class Preconditions2 {

    /**
     * Returns the reference unchanged even when it is null, so callers such as Optional2.Absent.or
     * hand the null back.
     */
    @CompileTimeMarker
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            logException(new NullPointerException());
        }
        return reference;
    }

    /**
     * A null errorMessage is logged as the text "null".
     */
    @CompileTimeMarker
    public static <T> T checkNotNull(T reference, @Nullable Object errorMessage) {
        if (reference == null) {
            logException(new NullPointerException(String.valueOf(errorMessage)));
        }
        return reference;
    }

    private static void checkArgument(boolean expression) {
        if (!expression) {
            logException(new IllegalArgumentException());
        }
    }

    private static void checkArgument(
            boolean expression, @Nullable Object errorMessage) {
        if (!expression) {
            logException(new IllegalArgumentException(String.valueOf(errorMessage)));
        }
    }

    private static void logException(RuntimeException e) {
        MyLog.e(e);
    }

}
