package com.kwai.emotion.util;

import android.util.Log;

/**
 * checkNotNull(ref) throws on null; checkNotNull(ref, message) only logs the message and hands the
 * (possibly null) reference back, so callers can test the result.
 */
public final class Preconditions {
    private static final String TAG = "EmotionPreconditions";

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            Log.e(TAG, String.valueOf(errorMessage));
        }
        return reference;
    }
}
