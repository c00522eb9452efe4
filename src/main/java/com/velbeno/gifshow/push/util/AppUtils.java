/*
 * Static helpers for the push module. They find which process the code runs in, reach the
 * Application from any context, resolve icon resource ids and read the app's target SDK. The
 * process name and icon ids are kept in static caches that are never cleared, so a successful
 * lookup is reused for the life of the process.
 */
package com.velbeno.gifshow.push.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppUtils {
    /**
     * Set only when a pid match is found. While it is null or empty, each call searches the
     * running processes again.
     */
    private static String cachedProcessName = null;
    private static final Map<String, Integer> iconIdCache = new HashMap<>();

    public static boolean isInMainProcess(Context context) {
        String processName = getProcessName(context);
        return !TextUtils.isEmpty(processName) &&
                processName.equals(context.getPackageName());
    }

    public static boolean isPushServiceProcess(Context context) {
        String processName = getProcessName(context);
        // The push service process is the package name plus ":pushservice"; for example,
        // com.example becomes com.example:pushservice. A null process name gives false.
        return !TextUtils.isEmpty(processName) &&
                processName.equals(context.getPackageName() + ":pushservice");
    }

    private static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return null;
            }
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes == null) {
                return null;
            }
            // Matches the current pid against the running processes. If nothing matches or any
            // step throws, null is returned and nothing is cached.
            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                if (processInfo.pid == pid) {
                    cachedProcessName = processInfo.processName;
                    return cachedProcessName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Application getApplication(Context context) {
        Context temp = context;
        // Follows getApplicationContext until an Application is found. If a context returns null,
        // the loop ends and null is returned.
        while (temp != null && !(temp instanceof Application)) {
            temp = temp.getApplicationContext();
        }
        return (Application) temp;
    }

    public static int getIconResId(Context context, String defIcon) {
        Integer iconId = iconIdCache.get(defIcon);
        // A cached 0 counts as a miss, so a name that failed to resolve is looked up again on
        // every call.
        if (iconId != null && iconId != 0) {
            return iconId;
        }
        iconId = context.getResources().getIdentifier(defIcon, "drawable", context.getPackageName());
        // try fetching in mipmap folder if not found in drawable folder
        if (iconId == 0) {
            iconId = context.getResources().getIdentifier(defIcon, "mipmap", context.getPackageName());
        }
        // Stores 0 when the name is found in neither drawable nor mipmap.
        iconIdCache.put(defIcon, iconId);
        return iconId;
    }

    public static boolean targetsAndroidO(Context context) {
        return getTargetSdkVersion(context) >= Build.VERSION_CODES.O;
    }

    private static int getTargetSdkVersion(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            // PackageManager is consulted only when getApplicationInfo returns null. Any failure
            // returns 0, which makes targetsAndroidO false.
            if (appInfo != null) {
                return appInfo.targetSdkVersion;
            } else {
                PackageManager pm = context.getPackageManager();
                appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
                return appInfo != null ? appInfo.targetSdkVersion : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
