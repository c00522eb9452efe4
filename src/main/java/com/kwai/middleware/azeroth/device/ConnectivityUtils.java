package com.kwai.middleware.azeroth.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.velbeno.utility.NetworkUtils2;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state helpers of the Azeroth SDKs; the device's network state comes from NetworkUtils2.
 */
public final class ConnectivityUtils {
  private ConnectivityUtils() {
  }

  /** "WIFI", "MOBILE" (with the mobile subtype name when known) or "UNKNOWN" without a network. */
  public static String getNetworkType(Context context) {
    NetworkInfo info = NetworkUtils2.getActiveNetworkInfo(context);
    if (info == null || !info.isConnected()) {
      return "UNKNOWN";
    }
    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
      return "WIFI";
    }
    String subtype = info.getSubtypeName();
    return subtype == null || subtype.isEmpty() ? info.getTypeName() : info.getTypeName() + "_" + subtype;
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
