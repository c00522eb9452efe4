/*
 * An IOException that records the failed Request, the response code and an expiry string with the
 * underlying exception. getCause is overridden to return that exception, because the constructor
 * never passes it to the superclass.
 */
package com.kwai.emotion.network;

import java.io.IOException;

import okhttp3.Request;

class RetrofitException extends IOException{
    final Exception mCause;
    final Request mRequest;
    final int mResponseCode;
    final String mExpiresTime;

    RetrofitException(Exception cause, Request request, int responseCode, String expiresTime) {
        mRequest = request;
        mCause = cause;
        mResponseCode = responseCode;
        mExpiresTime = expiresTime;
    }
    @Override
    public synchronized Throwable getCause() {
        return mCause;
    }

}
