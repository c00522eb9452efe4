/*
 * Each method asks a system service afresh and turns a missing service or a thrown exception into
 * a neutral answer: null, false, "unknown", "none" or an empty string. getActiveNetworkInfo is the
 * shared entry point, and the connection checks and getNetworkType all read its result. getIp
 * resolves the host name on the calling thread, so it blocks while the name lookup runs.
 */
package com.velbeno.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;

/**
 * Network state of the device: connection, its type ("wifi", "2g", "3g", "4g"), operator, and the
 * address a URL's host resolves to.
 */
public final class NetworkUtils2 {

    private NetworkUtils2() {
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any exception, such as a missing permission, gives null, which the callers read as
            // no network.
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is still connecting counts as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Both conditions must hold; for example, a connected mobile network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * The active network's type name (e.g. "WIFI", "MOBILE"), or "unknown" without a network.
     */
    public static String getActiveNetworkTypeName(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info == null ? "unknown" : info.getTypeName();
    }

    /**
     * "wifi", "2g", "3g", "4g", "mobile" for another cellular kind, or "none" when not connected.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Wi-Fi is tested before the subtype because the table below lists only cellular kinds.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Every connected non-Wi-Fi network reaches this switch, so any subtype not listed,
        // including that of a non-cellular network, gives "mobile"; for example, NETWORK_TYPE_HSPA
        // gives "3g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "mobile";
        }
    }

    /**
     * Gives null when the Wi-Fi manager is missing or the lookup throws.
     */
    @SuppressLint("WifiManagerLeak")
    public static WifiInfo getWifiInfo(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The mobile operator's name, or "" when unknown.
     */
    public static String getIsp(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // An empty operator name passes through unchanged; only null and failures are mapped
            // to "".
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The address the URL's host resolves to, or "" when it cannot be resolved.
     */
    public static String getIp(String url) {
        try {
            // A url without a scheme, such as "a/b", has no host and gives "" with no lookup; an
            // unknown host throws, which also gives "".
            String host = Uri.parse(url).getHost();
            // getByName returns one resolved address, IPv4 or IPv6, and getHostAddress renders it
            // as text.
            return host == null ? "" : InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }
}
