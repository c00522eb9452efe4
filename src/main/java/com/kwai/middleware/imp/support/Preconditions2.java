/*
 * Null checks and argument checks. Only the one-argument checkNotNull and the checkArgument
 * methods throw; the message overloads of checkNotNull print a stack trace and return their input
 * unchanged.
 */
package com.kwai.middleware.imp.support;

import android.support.annotation.Nullable;
import android.text.TextUtils;

public final class Preconditions2 {

    @Experimental
    public static <T> T checkNotNull(T reference) {
        if (reference == null)
            throw new NullPointerException();
        return reference;
    }

    //有 message 打印警告信息,但不抛异常
    @Experimental
    public static <T> T checkNotNull(T obj, @Nullable Object errorMessage) {
        if (obj == null) {
            new NullPointerException(String.valueOf(errorMessage)).printStackTrace();
        }
        return obj;
    }

    @Experimental
    public static String checkNotNull(String obj, @Nullable Object errorMessage) {
        // This overload is chosen when the argument's static type is String. An empty string is
        // reported the same way as null, and either one is still returned.
        if (TextUtils.isEmpty(obj)) {
            new NullPointerException(String.valueOf(errorMessage)).printStackTrace();
        }
        return obj;
    }

    private static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    private static void checkArgument(boolean expression, @Nullable Object errorMessage) {
        if (!expression) {
            // String.valueOf turns a null message into the text "null".
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }
}
