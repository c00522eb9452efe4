/*
 * Maps the current connection to a small integer code, checking in order for no connection, no
 * active network info, Wi-Fi, and then the mobile generation.
 */
package com.velbeno.gifshow.log.util;

import android.content.Context;

import com.velbeno.utility.NetworkUtils2;

/**
 * 网络状态工具类
 */
public final class NetworkStatus {

  private static int getNetworkStatusCode(Context context) {
    if (!NetworkUtils2.isNetworkConnected(context)) {
      // 无网络
      return 1;
    }

    if (NetworkUtils2.getActiveNetworkInfo(context) == null) {
      // 未知网络
      return 0;
    }

    if (NetworkUtils2.isWifiConnected(context)) {
      // wifi
      return 2;
    }

    // 判断是否为当前三种网络(4g/3g/2g)之一
    String networkType = NetworkUtils2.getNetworkType(context);
    // Mobile codes rise as the generation falls: 4g is 3, 3g is 4, 2g is 5, and any other type is
    // 6.
    switch (networkType) {
      case "2g":
        return 5;
      case "3g":
        return 4;
      case "4g":
        return 3;
      default:
        return 6;
    }
  }
}
