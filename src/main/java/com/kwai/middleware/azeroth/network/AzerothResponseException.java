package com.kwai.middleware.azeroth.network;

import java.io.IOException;

/**
 * <p>
 * Exception built from an error {@link ApiResponse}. Use {@link #mErrorCode} to get error type
 * and use {@link #getMessage()} to get error message
 * </p>
 */
public class AzerothResponseException extends IOException {

    private static final long serialVersionUID = 2327299233749210969L;

    /**
     * Transient, so serializing this exception drops the response. The error code and message are
     * kept.
     */
    public final transient ApiResponse<?> mResponse;
    public final int mErrorCode;
    public final String mErrorMessage;

    /**
     * The response must not be null, because its fields are read here.
     */
    public AzerothResponseException(ApiResponse<?> response) {
        super(response.mErrorMessage);
        mResponse = response;
        mErrorCode = response.mErrorCode;
        mErrorMessage = response.mErrorMessage;
    }

    /**
     * Returns the server's error message rather than a wrapped or prefixed one.
     */
    @Override
    public String getMessage() {
        return mErrorMessage;
    }

}
