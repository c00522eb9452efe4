package com.velbeno.utility;

import android.content.Context;
import android.net.NetworkInfo;

/**
 * The active network (that of NetworkUtils2).
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        return NetworkUtils2.getActiveNetworkInfo(context);
    }
}
