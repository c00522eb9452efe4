/*
 * Error listener that toasts the network-unavailable text for throwables
 * NetworkUtils2.isNetworkException accepts, and the data-invalid text for a JSONException,
 * returning true in both cases and false otherwise.
 */
package com.kuaishou.android.solar.error;

import com.chenzhongapp.android.solar.R;
import com.kuaishou.android.solar.SolarApplication;
import com.kuaishou.android.solar.rx.NetworkUtils2;
import com.kwai.app.toast.Toasts;
import com.velbeno.app.activity.GlobalErrorHandler;

import org.json.JSONException;

public final class NetworkJsonErrorHandler implements GlobalErrorHandler.ErrorListener {
    @Override
    public final boolean handleError(Throwable throwable) {
        // The network check runs first; a null throwable fails both checks and returns false.
        if (NetworkUtils2.isNetworkException(throwable)) {
            Toasts.errorText(SolarApplication.getInstance().getString(R.string.network_unavailable));
            return true;
        } else if (!(throwable instanceof JSONException)) {
            return false;
        } else {
            Toasts.errorText(SolarApplication.getInstance().getString(R.string.data_invalid));
            return true;
        }
    }

    @Override
    public final int getPriority() {
        return -1;
    }
}
