/*
 * Reads the Wi-Fi MAC address as a string, choosing one of three lookups by Android API level:
 * WifiManager, the wlan0 sysfs file or the NetworkInterface list. The string 02:00:00:00:00:00 is
 * the fallback on most failures. Some paths still return other values: an empty string when the
 * interface has no hardware address, and null or empty when WifiManager reports nothing or the
 * file is empty.
 */
package com.kuaishou.android.solar.rx;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

public final class MacAddressUtils {
    private static String getMacAddressFromFile() {
        String defaultMac = "02:00:00:00:00:00";
        try {
            // readLine returns the file's first line without case change, or null for an empty
            // file; any IOException returns the fallback.
            try (BufferedReader reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
                return reader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return defaultMac;
        }
    }

    private static String getMacAddressFromInterfaces() {
        Iterator it;
        try {
            it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (it.hasNext()) {
                NetworkInterface NI = (NetworkInterface) it.next();
                // Only an interface named wlan0, in any letter case, is read; if none exists, the
                // loop ends and the fallback is returned.
                if (NI.getName().equalsIgnoreCase("wlan0")) {
                    byte[] mac = NI.getHardwareAddress();
                    if (mac == null) {
                        return "";
                    }
                    StringBuilder buf = new StringBuilder();
                    int length = mac.length;
                    for (int i = 0; i < length; i++) {
                        // Each byte becomes two uppercase hex digits and a colon; %02X on a Byte
                        // adds 256 to negatives, so byte -1 gives FF:.
                        buf.append(String.format("%02X:", new Object[]{Byte.valueOf(mac[i])}));
                    }
                    // Drops the trailing colon, so six bytes give 17 characters such as
                    // 01:23:45:67:89:AB; an empty array gives an empty string.
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    private static String getMacAddressFromWifi(Context context) {
        if (context == null) {
            return "02:00:00:00:00:00";
        }
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService("wifi");
        if (wm == null) {
            return "02:00:00:00:00:00";
        }
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wm.getConnectionInfo();
        } catch (Exception e) {
        }
        String address = wifiInfo == null ? null : wifiInfo.getMacAddress();
        // A null or empty address is returned as is rather than replaced by the fallback; only a
        // non-empty one is upper-cased with the English locale.
        if (TextUtils.isEmpty(address)) {
            return address;
        }
        return address.toUpperCase(Locale.ENGLISH);
    }

    // Picks the lookup that still works on the running API level.
    public static String getMacAddress(Context context) {
        String macAddress = "02:00:00:00:00:00";
        // Below API 23 (M) WifiManager is used, exactly API 23 reads the sysfs file, and API 24
        // (N) and above scans network interfaces.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getMacAddressFromWifi(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return getMacAddressFromFile();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getMacAddressFromInterfaces();
        }
        return macAddress;
    }
}
