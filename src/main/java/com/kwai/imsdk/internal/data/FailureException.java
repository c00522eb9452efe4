/*
 * A Throwable carrying a numeric result code and an error message. The no-argument form leaves the
 * code at 0 and the message null.
 */
package com.kwai.imsdk.internal.data;

import android.support.annotation.NonNull;

/**
 * Because it extends Throwable rather than Exception, a catch block for Exception does not catch
 * it.
 */
public class FailureException extends Throwable {

    @NonNull
    private int mResultCode;
    private String mErrorMsg;

    public FailureException() {
    }

    public FailureException(int resultCode, String errorMsg) {
        this.mErrorMsg = errorMsg;
        this.mResultCode = resultCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    @NonNull
    public int getResultCode() {
        return mResultCode;
    }
}
