/*
 * Reads device identifiers, memory, storage, CPU load and screen brightness; each method stands
 * alone, with no shared state. Every reader catches any exception and returns a fallback (0, 0f,
 * "", a partial or empty list, or the caller's default), so callers get a value even without
 * permissions or telephony hardware. getTotalMemory uses the static AppConfig.appContext rather
 * than a passed context. getCpuUsage blocks the calling thread for about 100 ms.
 */
package com.velbeno.utility;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Device facts for logs and checks: identifiers, memory, disk, CPU load and screen brightness
 * (API level, process and IMEI: SystemUtils). Values that cannot be read come back as 0, "" or empty.
 */
public final class SystemUtil {

    private SystemUtil() {
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * The IMEI of each phone slot that has one.
     */
    @SuppressLint("MissingPermission")
    public static List<String> getIMEIs(Context context) {
        List<String> imeis = new ArrayList<>();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // With no telephony service the loop runs zero times. An exception partway through,
            // such as a denied permission, keeps the IMEIs already collected.
            int count = tm == null ? 0 : tm.getPhoneCount();
            for (int slot = 0; slot < count; slot++) {
                String imei = tm.getImei(slot);
                if (imei != null && !imei.isEmpty()) {
                    imeis.add(imei);
                }
            }
        } catch (Exception ignore) {
        }
        return imeis;
    }

    @SuppressLint("MissingPermission")
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The caller's default comes back both when the setting is null and when the lookup throws.
     */
    public static String getAndroidId(Context context, String defaultValue) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? defaultValue : id;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Total memory in bytes.
     */
    public static long getTotalMemory() {
        try {
            ActivityManager am = (ActivityManager) AppConfig.appContext.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            return info.totalMem;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A directory that cannot be stat-ed, including a null dir, gives 0 rather than an exception.
     */
    public static long getTotalSpace(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getAvailableSpace(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The share of CPU time spent busy (0 to 1), from two readings of /proc/stat 100 ms apart.
     */
    public static float getCpuUsage() {
        try {
            long[] first = readCpuTimes();
            Thread.sleep(100);
            long[] second = readCpuTimes();
            // Both counters are cumulative since boot, so only the differences matter. Example: if
            // idle grows by 60 ticks and total by 100, the result is (100 - 60) / 100 = 0.4. A
            // zero total delta gives 0 instead of dividing by zero.
            long idle = second[0] - first[0];
            long total = second[1] - first[1];
            return total <= 0 ? 0f : (float) (total - idle) / total;
        } catch (Exception e) {
            return 0f;
        }
    }

    private static long[] readCpuTimes() throws Exception {
        try (RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r")) {
            // The first line of /proc/stat is the aggregate "cpu" line. fields[0] is that label,
            // so summing from index 1 adds every time column, and fields[4] is the idle column.
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            return new long[]{Long.parseLong(fields[4]), total};
        }
    }

    /**
     * The screen brightness setting, 0 to 255.
     */
    public static int getScreenBrightness(Context context) {
        try {
            // An absent setting throws SettingNotFoundException, which lands in the catch and
            // gives 0.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            return 0;
        }
    }
}
