/*
 * Reports the active network through ConnectivityManager. getActiveNetworkType returns its type
 * constant or -1, hasNetwork tests that value, and isWIFIConnected compares the active type with
 * TYPE_WIFI.
 */
package com.kwai.chat.components.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * 是否有网络连接
     */
    public static boolean hasNetwork(Context context) {
        // -1 is the only failure value; TYPE_MOBILE is 0, which is why the test is >= 0 rather
        // than > 0.
        return getActiveNetworkType(context) >= 0;
    }

    /**
     * 取得可用的活动状态活网络类型是什么
     */
    public static int getActiveNetworkType(Context context) {
        // Returns -1 when the service or the active network is absent, and also when any exception
        // is thrown, such as for a null context or a missing permission.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return -1;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return -1;
            }
            return networkInfo.getType();
        } catch (Exception localException) {
        }
        return -1;
    }

    /**
     * 是否处于WIFI网络
     */
    public static boolean isWIFIConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return false;
            }
            return (ConnectivityManager.TYPE_WIFI == networkInfo.getType());
        } catch (Exception localException) {
        }
        return false;
    }
}
