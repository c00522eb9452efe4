/*
 * Holds two integer error code constants, 1001 and 1002.
 */
package com.kwai.middleware.imp.internal;

public final class ErrorCodes {
    public static final int CODE_FIRST = 1001;
    public static final int CODE_SECOND = 1002;
}
