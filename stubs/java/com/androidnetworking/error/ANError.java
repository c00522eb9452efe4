// A stand-in for Fast Android Networking's ANError, called members only.
package com.androidnetworking.error;

public class ANError extends Exception {
    private final int mErrorCode;
    private final String mErrorDetail;

    public ANError(int errorCode, String errorDetail, Throwable cause) {
        super(errorDetail, cause);
        mErrorCode = errorCode;
        mErrorDetail = errorDetail;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDetail() {
        return mErrorDetail;
    }
}
