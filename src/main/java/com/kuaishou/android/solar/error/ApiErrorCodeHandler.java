/*
 * Error listener that returns true only for an ApiException whose mErrorCode is 13, showing
 * nothing for it, and false for any other throwable.
 */
package com.kuaishou.android.solar.error;

import com.kuaishou.solar.api.ApiException;
import com.velbeno.app.activity.GlobalErrorHandler;

public final class ApiErrorCodeHandler implements GlobalErrorHandler.ErrorListener {
    @Override
    public final boolean handleError(Throwable throwable) {
        return (throwable instanceof ApiException) && ((ApiException) throwable).mErrorCode == 13;
    }

    @Override
    public final int getPriority() {
        return 0;
    }
}
