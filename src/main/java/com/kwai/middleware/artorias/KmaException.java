/*
 * Carries an int error code with the message; the relation manager raises it with negative codes
 * such as -101, -102 and -103.
 */
package com.kwai.middleware.artorias;

/**
 * 运行过程中抛出的异常。
 */
public class KmaException extends Throwable {

    private final int mErrorCode;

    public KmaException(int errorCode, String msg) {
        super(msg);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
