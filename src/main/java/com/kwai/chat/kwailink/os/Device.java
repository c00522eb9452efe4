/*
 * Reads the device's active network from Android's ConnectivityManager and WifiManager, using the
 * context held by KwaiLinkGlobal. Each public method asks the system afresh, so results can differ
 * between two calls. getKey joins the type and the name into one string. Each lookup falls back to
 * null, false, -1 or "" when there is no context, no service, no active network, or the system
 * call throws.
 */
package com.kwai.chat.kwailink.os;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.kwai.chat.kwailink.base.KwaiLinkGlobal;

/**
 * Facts about the device's current network, read from the system services.
 */
public class Device {

    public static class Network {

        public static final int APN_TYPE_NONE = -1;

        /**
         * All Network queries go through this lookup. Any Throwable becomes null, so callers treat
         * a failing system call the same as having no network.
         */
        private static NetworkInfo getActiveNetworkInfo() {
            try {
                Context context = KwaiLinkGlobal.getContext();
                if (context == null) {
                    return null;
                }
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                return cm == null ? null : cm.getActiveNetworkInfo();
            } catch (Throwable e) {
                return null;
            }
        }

        public static boolean isAvailable() {
            NetworkInfo info = getActiveNetworkInfo();
            // An active network that is not yet connected counts as unavailable here.
            return info != null && info.isConnected();
        }

        public static boolean isMobile() {
            NetworkInfo info = getActiveNetworkInfo();
            // This checks only the network type, not whether it is connected; isWifi below works
            // the same way.
            return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
        }

        public static boolean isWifi() {
            NetworkInfo info = getActiveNetworkInfo();
            return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
        }

        /** ConnectivityManager type of the active network, or -1 without one. */
        public static int getApnType() {
            NetworkInfo info = getActiveNetworkInfo();
            // The raw ConnectivityManager type is returned, e.g. 0 for TYPE_MOBILE and 1 for
            // TYPE_WIFI.
            return info == null ? APN_TYPE_NONE : info.getType();
        }

        /** The mobile subtype name, or the Wi-Fi BSSID, or "" without a network. */
        public static String getApnName() {
            NetworkInfo info = getActiveNetworkInfo();
            if (info == null) {
                return "";
            }
            // Every type other than mobile, not only Wi-Fi, falls through to the BSSID branch,
            // which reads the current Wi-Fi connection info.
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return info.getSubtypeName() == null ? "" : info.getSubtypeName();
            }
            String bssid = Wifi.getBSSID();
            return bssid == null ? "" : bssid;
        }

        /** The key server lists are stored under: network type and name. */
        public static String getKey() {
            // Examples: mobile on LTE gives "0_LTE", Wi-Fi gives "1_" followed by the BSSID, and
            // no network gives "-1_". Type and name come from two separate lookups, so a network
            // change between them can mix the two.
            return getApnType() + "_" + getApnName();
        }

        public static class Wifi {
            public static WifiInfo getWifiInfo() {
                try {
                    Context context = KwaiLinkGlobal.getContext();
                    if (context == null) {
                        return null;
                    }
                    // The WifiManager is fetched from the application context, not from the
                    // context KwaiLinkGlobal returns directly.
                    WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    return wm == null ? null : wm.getConnectionInfo();
                } catch (Throwable e) {
                    return null;
                }
            }

            public static String getBSSID() {
                WifiInfo info = getWifiInfo();
                // This is null when there is no context or no WifiInfo; the platform can also
                // return a null BSSID, which getApnName turns into "".
                return info == null ? null : info.getBSSID();
            }
        }
    }
}
