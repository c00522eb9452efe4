package com.kuaishou.solar.api;

import android.util.Log;

/**
 * Logs the error code of each API reply that is not SC_OK.
 */
public final class ErrorCodeReporter {

    public static final ErrorCodeReporter instance = new ErrorCodeReporter();

    private static final String TAG = "ErrorCodeReporter";

    private ErrorCodeReporter() {
    }

    public void logErrorCode(int errorCode) {
        if (errorCode != ApiConstants.SC_OK) {
            Log.w(TAG, "api error code " + errorCode);
        }
    }
}
