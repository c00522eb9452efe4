/*
 * Forwards each call to android.util.Log with the same tag and returns its result.
 */
package com.velbeno.utility;

/**
 * App log facade over android.util.Log.
 */
public final class Log {

    private Log() {
    }

    public static int v(String tag, String msg) {
        // String.valueOf turns a null message into "null", because android.util.Log rejects a null
        // message.
        return android.util.Log.v(tag, String.valueOf(msg));
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, String.valueOf(msg));
    }

    public static int i(String tag, String msg) {
        return android.util.Log.i(tag, String.valueOf(msg));
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, String.valueOf(msg));
    }

    public static int e(String tag, String msg, Throwable tr) {
        return android.util.Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * Gives an empty string for a null throwable.
     */
    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }
}
