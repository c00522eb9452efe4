/*
 * Exception carrying a failed Response's error code and message, built by ApiErrorChecker; a null
 * response throws NullPointerException in the constructor.
 */
package com.kuaishou.solar.api;

import com.kwai.net.retrofit.model.Response;
import com.velbeno.solar.exception.AppException;

public class ApiException extends AppException {

    /**
     * Marked transient, so Java serialization of the exception leaves the response out.
     */
    public final transient Response<?> mResponse;
    public final int mErrorCode;
    public final String mErrorMessage;

    public ApiException(Response<?> response) {
        super(response.mErrorCode, response.mErrorMessage);
        mResponse = response;
        mErrorCode = response.mErrorCode;
        mErrorMessage = response.mErrorMessage;
    }

    @Override
    public String getMessage() {
        return mErrorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
