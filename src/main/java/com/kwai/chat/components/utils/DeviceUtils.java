/*
 * Reads device facts from Android system services, Build fields and kernel files: telephony
 * identifiers and SIM operator, Wi-Fi signal strength, Bluetooth state, manufacturer checks, and
 * CPU model and core count. The telephony getters catch exceptions and log them only when
 * LogLevelControlManager enables the "log_control_utils" tag. The SIM-operator and country checks
 * call TelephonyManager outside any try. The methods keep no state beyond the two path constants.
 */
package com.kwai.chat.components.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.kwai.chat.components.mylogger.LogLevelControlManager;
import com.kwai.chat.components.mylogger.MyLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;

public class DeviceUtils {
    private static final String CPU_LOCATION = "/sys/devices/system/cpu/";
    private static final String CPU_INFO_LOCATION = "/proc/cpuinfo";

    /**
     * A failure such as a missing permission (SecurityException) leaves imei as "". The value
     * passes through StringUtils.getStringNotNull before it is returned.
     */
    public static String getIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (Exception ex) {
            if (LogLevelControlManager.enableErrorLog("log_control_utils")) {
                MyLog.e("getIMEI " + ex.getMessage());
            }
        }
        return StringUtils.getStringNotNull(imei);
    }

    public static String getIMSI(Context context) {
        String imsi = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephonyManager.getSubscriberId();
        } catch (Exception ex) {
            if (LogLevelControlManager.enableErrorLog("log_control_utils")) {
                MyLog.e("getIMSI " + ex.getMessage());
            }
        }
        return StringUtils.getStringNotNull(imsi);
    }

    public static String getCellId(Context context) {
        String cellID = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The cast and getCid sit inside the try, so a non-GSM or null cell location ends in
            // the catch and the method returns "".
            GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
            cellID = String.valueOf(location.getCid());
        } catch (Exception ex) {
            if (LogLevelControlManager.enableErrorLog("log_control_utils")) {
                MyLog.e("getCellId " + ex.getMessage());
            }
        }
        return cellID;
    }

    /**
     * 根据WiFi信号强度返回等级：1最好，依次递减到5，无法判断时返回-1
     */
    public static int getWIFIRssiGrade(Context context) {
        // Bands from strongest: 0 to -50 is 1, -51 to -70 is 2, -71 to -80 is 3, -81 to -100 is 4,
        // and below -100 is 5. Any positive value, including the 10000 from getWIFIRssi, gives -1.
        // For example, -65 yields 2.
        int rssi = getWIFIRssi(context);
        if (rssi <= 0 && rssi >= -50) {
            return 1;
        } else if (rssi < -50 && rssi >= -70) {
            return 2;
        } else if (rssi < -70 && rssi >= -80) {
            return 3;
        } else if (rssi < -80 && rssi >= -100) {
            return 4;
        } else if (rssi < -100) {
            return 5;
        } else {
            return -1;
        }
    }

    public static int getWIFIRssi(Context context) {
        // The service is dereferenced inside the try, so a null service and a failing
        // getConnectionInfo both end in the catch.
        WifiManager wifiService = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            WifiInfo wifiinfo = wifiService.getConnectionInfo();
            if (wifiinfo != null) {
                return wifiinfo.getRssi();
            }
        } catch (Exception e) {
        }

        // Marks a missing reading. Because it is positive, getWIFIRssiGrade maps it to -1.
        return 10000;
    }

    public static String getLocalPhoneNumber(Context context) {
        String localPhoneNumber = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            localPhoneNumber = telephonyManager.getLine1Number();
        } catch (Exception ex) {
            if (LogLevelControlManager.enableErrorLog("log_control_utils")) {
                MyLog.e("getLocalPhoneNumber " + ex.getMessage());
            }
        }
        // Unlike getIMEI, the getLine1Number value is returned as is, without
        // StringUtils.getStringNotNull.
        return localPhoneNumber;
    }

    public static boolean isChinaMobile(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String opt = manager.getSimOperator();
        // equals is called on the literal, so a null operator string gives false instead of
        // throwing.
        return ("46000".equals(opt) || "46002".equals(opt)
                || "46007".equals(opt));
    }

    public static boolean isChinaUnicom(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String opt = manager.getSimOperator();
        return ("46001".equals(opt));
    }

    public static boolean isChinaTelecom(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String opt = manager.getSimOperator();
        return ("46003".equals(opt));
    }

    public static String getCountryISO(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The code is upper-cased with the default locale; isChineseSimCard still compares it
        // ignoring case.
        return manager.getSimCountryIso().toUpperCase();
    }

    public static boolean isChineseSimCard(Context context) {
        return "CN".equalsIgnoreCase(getCountryISO(context));
    }

    public static boolean isBluetoothOn(Context context) {
        BluetoothAdapter bluetoothAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.isEnabled();
        }
        return false;
    }

    /**
     * The manufacturer match here is case-sensitive, as in the Huawei, Meizu and Oppo checks. The
     * HTC and Samsung checks lower-case the string first.
     */
    public static boolean isXiaoMiDevice() {
        return Build.MANUFACTURER.contains("Xiaomi");
    }

    public static boolean isHuaWeiDevice() {
        return Build.MANUFACTURER.contains("HUAWEI");
    }

    public static boolean isMeiZuDevice() {
        return Build.MANUFACTURER.contains("Meizu");
    }

    public static boolean isOppoDevice() {
        return Build.MANUFACTURER.contains("OPPO");
    }

    public static boolean isHtcDevice() {
        return Build.MANUFACTURER.toLowerCase().contains("htc");
    }

    public static boolean isSamSungDevice() {
        return Build.MANUFACTURER.toLowerCase().contains("samsung");
    }

    /**
     * 获取cpu型号
     */
    public static String getCpuType() {
        String line;
        BufferedReader br = null;
        try {
            // Scans for the first line containing "Hardware" and returns the text after its first
            // colon, untrimmed: "Hardware\t: X" gives " X". A missing line or an IOException gives
            // null. The finally block closes the reader on every path, including the early return.
            br = new BufferedReader(new FileReader(CPU_INFO_LOCATION));
            while ((line = br.readLine()) != null) {
                if (line.contains("Hardware")) {
                    return line.split(":")[1];
                }
            }
            br.close();
        } catch (IOException ex) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    public static int getCPUCores() {
        // Get directory containing CPU info
        int cores = 0;
        try {
            File dir = new File(CPU_LOCATION);
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // Accepts names of "cpu" followed only by digits. Entries cpu0 through cpu7
                    // count as 8, while cpufreq or cpuidle fail at the first non-digit.
                    if (!TextUtils.isEmpty(name) && name.startsWith("cpu")) {
                        for (int i = 3; i < name.length(); i++) {
                            if (name.charAt(i) < '0' || name.charAt(i) > '9')
                                return false;
                        }
                        return true;
                    }
                    return false;
                }
            });
            if (files != null) {
                cores = files.length;
            }
        } catch (Throwable ex) {

        }
        // If the directory can't be listed or nothing matches, availableProcessors is used. A
        // floor of 1 means callers never get zero.
        if (cores <= 0) {
            cores = Runtime.getRuntime().availableProcessors();
        }
        if (cores <= 0) {
            cores = 1;
        }
        return cores;
    }
}
