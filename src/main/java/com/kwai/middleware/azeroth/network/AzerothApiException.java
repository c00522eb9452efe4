/*
 * IOException holding the OkHttp request and HTTP status code of a failed call; both also appear
 * in the message, and the original cause is attached.
 */
package com.kwai.middleware.azeroth.network;

import java.io.IOException;

import okhttp3.Request;

public class AzerothApiException extends IOException {

    private static final long serialVersionUID = 872097787742783465L;

    public final Request mRequest;
    public final int mHttpCode;

    public AzerothApiException(Throwable cause, Request request, int httpCode) {
        super("httpCode: " + httpCode + " , request: " + request, cause);
        mRequest = request;
        mHttpCode = httpCode;
    }
}
