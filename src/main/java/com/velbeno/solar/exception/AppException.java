/*
 * Checked error type, an IOException subclass, that carries a numeric code and its own message
 * text. The shorter constructors chain down to the full one, filling in the unknown code, the
 * unknown message and a null cause.
 */
package com.velbeno.solar.exception;

import java.io.IOException;

public class AppException extends IOException {
    public static final int UNKNOWN_CODE = Integer.MIN_VALUE;
    public static final String UNKNOWN_MESSAGE = "unknown error";

    public AppException() {
        this(UNKNOWN_CODE);
    }

    public AppException(int code) {
        this(code, UNKNOWN_MESSAGE);
    }

    public AppException(int code, String message) {
        this(code, message, null);
    }

    public AppException(int code, String message, Throwable cause) {
        super(cause);
        errorCode = code;
        errorMessage = message;
    }

    /**
     * Returns the stored errorMessage instead of any text derived from the cause. The field is not
     * final, so assigning it later changes what this returns.
     */
    @Override
    public String getMessage() {
        return errorMessage;
    }

    public final int errorCode;
    public String errorMessage;
}
