/*
 * Rx consumer that logs the error code of each Response it sees and throws ApiException when that
 * code is not SC_OK.
 */
package com.kuaishou.solar.api;

import com.kwai.net.retrofit.model.Response;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public final class ApiErrorChecker implements Consumer<Object> {

    @Override
    public final void accept(@NonNull Object o) throws Exception {
        if (o instanceof Response<?>) {
            Response<?> response = (Response<?>) o;
            ErrorCodeReporter errorCodeReporter = ErrorCodeReporter.instance;
            errorCodeReporter.logErrorCode(response.mErrorCode);
            // Thrown inside doOnNext, the exception becomes the stream's error, while items that
            // are not a Response pass through untouched.
            if (response.mErrorCode != ApiConstants.SC_OK) {
                throw new ApiException(response);
            }
        }
    }
}
