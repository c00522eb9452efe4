/*
 * Describes the current connection as a short text label and matches a host against a list of
 * suffixes.
 */
package com.kwai.yoda.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;


import java.util.List;

public final class NetworkUtils2 {

  public static String getNetworkType(final Context context) {
    // Stays "unknown" for an active network that is neither mobile nor Wi-Fi; "NONE" means there
    // is no active network.
    String type = "unknown";
    final NetworkInfo activeNetworkInfo = com.velbeno.utility.NetworkUtils2.getActiveNetworkInfo(context);
    if (activeNetworkInfo != null) {
      switch (activeNetworkInfo.getType()) {
          case ConnectivityManager.TYPE_MOBILE:
              // Mobile networks report their subtype name, such as LTE, and fall back to the type
              // name when that is empty.
              type = activeNetworkInfo.getSubtypeName();
              if (TextUtils.isEmpty(type)) {
                  type = activeNetworkInfo.getTypeName();
              }
              break;
          case ConnectivityManager.TYPE_WIFI:
              type = "WIFI";
              break;
          default:
      }
    } else {
      type = "NONE";
    }

    return type;
  }

  public static boolean endsWithAny(List<String> hosts, String host) {
    for (final String validHost : hosts) {
      // Plain string suffix test; the first match returns true, and an empty list gives false.
      if (host.endsWith(validHost)) {
        return true;
      }
    }

    return false;
  }
}
