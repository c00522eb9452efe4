/*
 * Checked exception that carries a numeric error code along with its message. getMessage returns
 * the stored message, and the one-argument constructor sets the code to -1.
 */
package com.kwai.middleware.imp.internal;

import android.support.annotation.NonNull;

public class CommentException extends Exception {
    public final int mErrorCode;
    @NonNull
    public final String mErrorMessage;

    public CommentException(@NonNull String errorMessage) {
        this(-1, errorMessage);
    }

    public CommentException(
            int errorCode,
            @NonNull String errorMessage) {
        super(errorMessage);
        this.mErrorCode = errorCode;
        // The message is kept in its own field as well as passed to super, so getMessage and the
        // public field both return it.
        this.mErrorMessage = errorMessage;
    }

    @NonNull
    @Override
    public String getMessage() {
        return mErrorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
