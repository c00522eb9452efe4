/*
 * Sends debug and error log lines through MyLog, all under the one IM_APP tag, and catches any
 * Exception the logger throws so that a failure while logging does not propagate into the calling
 * code.
 */
package com.kwai.imsdk.internal.util;

import com.kwai.chat.components.mylogger.MyLog;

public final class AppLog {

    public static final String TAG = "IM_APP";

    private AppLog() {
    }

    public static void logDebug(String message) {
        try {
            MyLog.d(TAG, message);
        } catch (Exception e) {

        }
    }

    public static void logError(String message, Exception e) {
        try {
            MyLog.e(TAG, message, e);
        } catch (Exception e1) {

        }
    }

    private static void logThrowable(String message, Throwable throwable) {
        try {
            MyLog.e(TAG, message, throwable);
        } catch (Exception e1) {

        }
    }
}
