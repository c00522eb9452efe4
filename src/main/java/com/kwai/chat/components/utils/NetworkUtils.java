package com.kwai.chat.components.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * 是否有网络连接
     */
    public static boolean hasNetwork(Context paramContext) {
        // Connection types are non-negative, and -1 means no active network.
        return getActiveNetworkType(paramContext) >= 0;
    }

    /**
     * 取得可用的活动状态活网络类型是什么
     */
    public static int getActiveNetworkType(Context paramContext) {
        // Returns -1 when there is no service, no active network, or any exception, including a
        // null context.
        try {
            ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (localConnectivityManager == null) {
                return -1;
            }
            NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
            if (localNetworkInfo == null) {
                return -1;
            }
            return localNetworkInfo.getType();
        } catch (Exception localException) {
        }
        return -1;
    }

    /**
     * 是否处于WIFI网络
     */
    public static boolean isWIFIConnected(Context paramContext) {
        // Same lookups as getActiveNetworkType; any failure gives false.
        try {
            ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (localConnectivityManager == null) {
                return false;
            }
            NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
            if (localNetworkInfo == null) {
                return false;
            }
            return (ConnectivityManager.TYPE_WIFI == localNetworkInfo.getType());
        } catch (Exception localException) {
        }
        return false;
    }
}
