/*
 * Static helpers that validate an IPv4 string, report whether the device has a connected active
 * network, label the connection type and pull the lower-cased host out of a URI. getNetworkType2
 * works top-down: it reads the active NetworkInfo, then hands off to getWifiSsid (through
 * getWifiInfo) for Wi-Fi or to getMobileNetworkType for cellular. The class keeps no state, so
 * every call queries the system services again.
 */
package com.kwai.video.smartdns.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class NetworkUtils2 {

    public static boolean isIpv4Address(String ip) {
        boolean ret = false;
        if (!TextUtils.isEmpty(ip)) {
            ip = ip.trim();
            ret = ip.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
            if (ret) {
                String[] ips = ip.split("\\.");
                ret = Integer.parseInt(ips[0]) <= 255 && Integer.parseInt(ips[1]) <= 255
                        && Integer.parseInt(ips[2]) <= 255 && Integer.parseInt(ips[3]) <= 255;
            }
        }
        return ret;
    }


    /**
     * True only when an active network exists and reports isConnected; a missing
     * ConnectivityManager gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean ret = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if ((manager == null)) {
            ret = false;
        } else {
            NetworkInfo netinfo = manager.getActiveNetworkInfo();
            if (netinfo != null && netinfo.isConnected()) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Returns "unknown" only when ConnectivityManager is missing. An active Wi-Fi network gives
     * its SSID (or "unknown-wifi"), a cellular one gives a generation label, and anything else,
     * including no connected network, gives "others".
     */
    public static String getNetworkType2(Context context) {
        String network_type = "unknown";
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if ((manager == null)) {
            network_type = "unknown";
        } else {
            NetworkInfo netinfo = manager.getActiveNetworkInfo();

            if (netinfo != null && netinfo.isConnected()) {
                if (netinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    network_type = getWifiSsid(context);
                } else if (netinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    network_type = getMobileNetworkType(context);
                } else {
                    network_type = "others";
                }
            } else {
                // A device with no connected network is reported as "others", not "unknown".
                network_type = "others";
            }
        }
        return network_type;
    }

    private static String getWifiSsid(Context context) {
        String ssid = "unknown-wifi";
        WifiInfo info = getWifiInfo(context);
        if (info != null) {
            ssid = info.getSSID();
        }
        return ssid;
    }

    private static WifiInfo getWifiInfo(Context context) {
        WifiInfo info = null;
        // Goes through the application context to get the Wi-Fi service.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        // Any exception from getConnectionInfo is swallowed and null is returned, so getWifiSsid
        // falls back to "unknown-wifi".
        try {
            info = wifiManager.getConnectionInfo();
        } catch (Exception e) {
        }
        return info;
    }

    private static String getMobileNetworkType(Context context) {
        String mobile_network_type = "Unknown-mobile";
        TelephonyManager mTelephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        int network_type = mTelephonyManager.getNetworkType();
        // LTE maps to "4G", and the listed older codes map to "2G" or "3G". Any code not listed
        // keeps "Unknown-mobile".
        switch (network_type) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                mobile_network_type = "4G";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                mobile_network_type = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                mobile_network_type = "3G";
                break;
        }
        return mobile_network_type;
    }

    /**
     * Returns null when the URI has no host part or parsing throws. Otherwise the host is
     * lower-cased with Locale.US so that the result does not depend on the device locale, e.g.
     * host "Api.Host" becomes "api.host".
     */
    public static String extractHost(String uri) {
        String host = null;
        try {
            Uri uri_parse = Uri.parse(uri);
            String authority = uri_parse.getHost();
            if (authority != null) {
                host = authority.toLowerCase(Locale.US);
            }
        } catch (Exception e) {
        }
        return host;
    }
}
