/*
 * Error listener that shows an error toast for any throwable and returns true on every path. An
 * AppException shows its own message, or the generic service-unavailable text when that message is
 * empty. An AzerothResponseException with a non-empty server message shows that message. Anything
 * else shows the network-unavailable text when no connected network exists, otherwise the
 * service-unavailable text.
 */
package com.kuaishou.android.solar.error;

import android.text.TextUtils;

import com.chenzhongapp.android.solar.R;
import com.kuaishou.android.solar.rx.NetworkUtils2;
import com.kwai.app.toast.Toasts;
import com.kwai.middleware.azeroth.network.AzerothResponseException;
import com.velbeno.app.activity.GlobalErrorHandler;
import com.velbeno.solar.exception.AppException;

public final class FallbackErrorHandler implements GlobalErrorHandler.ErrorListener {
    @Override
    public final boolean handleError(Throwable throwable) {
        // Default toast text; only the last branch replaces it, and only when the network is down.
        int i = R.string.service_unavailable;
        if (throwable instanceof AppException) {
            String errorMessage = ((AppException) throwable).errorMessage;
            if (TextUtils.isEmpty(errorMessage)) {
                Toasts.error(R.string.service_unavailable);
            } else {
                Toasts.errorText(errorMessage);
            }
        } else {
            // An AzerothResponseException with a server message toasts that message and skips
            // the generic toast below.
            if (throwable instanceof AzerothResponseException
                    && !TextUtils.isEmpty(((AzerothResponseException) throwable).mResponse.getErrorMessage())) {
                Toasts.errorText(((AzerothResponseException) throwable).mResponse.getErrorMessage());
                return true;
            }
            if (!NetworkUtils2.isNetworkAvailable()) {
                i = R.string.network_unavailable;
            }
            Toasts.error(i);
        }
        return true;
    }

    @Override
    public final int getPriority() {
        // Integer.MAX_VALUE, against 0, -1 and 1 from the other listeners here.
        return Integer.MAX_VALUE;
    }
}
