package com.kwai.middleware.azeroth.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state helpers of the Azeroth SDKs.
 */
public final class ConnectivityUtils {
  private ConnectivityUtils() {
  }

  @Nullable
  public static NetworkInfo getActiveNetworkInfo(Context context) {
    try {
      ConnectivityManager cm =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      return cm == null ? null : cm.getActiveNetworkInfo();
    } catch (RuntimeException e) {
      return null;
    }
  }

  public static boolean isNetworkConnected(Context context) {
    NetworkInfo info = getActiveNetworkInfo(context);
    return info != null && info.isConnected();
  }

  public static boolean isWifiConnected(Context context) {
    NetworkInfo info = getActiveNetworkInfo(context);
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
  }

  /** "WIFI", "MOBILE" (with the mobile subtype name when known) or "UNKNOWN" without a network. */
  public static String getNetworkType(Context context) {
    NetworkInfo info = getActiveNetworkInfo(context);
    if (info == null || !info.isConnected()) {
      return "UNKNOWN";
    }
    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
      return "WIFI";
    }
    String subtype = info.getSubtypeName();
    return subtype == null || subtype.isEmpty() ? info.getTypeName() : info.getTypeName() + "_" + subtype;
  }

  /** The mobile operator's name, "" when unknown. */
  public static String getIspName(Context context) {
    try {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      String name = tm == null ? null : tm.getNetworkOperatorName();
      return name == null ? "" : name;
    } catch (RuntimeException e) {
      return "";
    }
  }

  /** The URL's host, "" when it has none. */
  public static String getHost(String url) {
    String host = url == null ? null : Uri.parse(url).getHost();
    return host == null ? "" : host;
  }

  /** The first non-loopback IPv4 address of this device, "" when there is none. */
  public static String getIpAddress() {
    try {
      for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        for (InetAddress address : Collections.list(nif.getInetAddresses())) {
          if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
            return address.getHostAddress();
          }
        }
      }
    } catch (Exception ignored) {
      // no address
    }
    return "";
  }
}
