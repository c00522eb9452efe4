/*
 * Finds the current process name by matching this process id against the running app processes,
 * and caches it in a static field. isMainProcess and isMessageProcess compare that cached name
 * with the package name read from the stored context. getProcessName must therefore have run with
 * a non-null context before either of them is called.
 */
package com.kwai.imsdk.internal.util;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public final class ProcessUtil {
    public static String processName;
    public static Context mContext;

    public static String getProcessName(@NonNull Context context) {
        if (context != null) {
            mContext = context;
        }

        // Only a found name is cached; every null result leaves processName empty, so the next
        // call searches again.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return null;
            } else {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                if (runningAppProcesses == null) {
                    return null;
                }
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();

                ActivityManager.RunningAppProcessInfo runningApp;
                // Scans until a pid matches this process; running out of entries returns null.
                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }

                    runningApp = iterator.next();
                } while(runningApp.pid != pid);

                processName = runningApp.processName;
                return processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isMainProcess() {
        return TextUtils.equals(processName, mContext.getPackageName());
    }

    private static boolean isMessageProcess() {
        // Package a.b makes the expected name a.b:messagesdk.
        return TextUtils.equals(processName, mContext.getPackageName() + ":messagesdk");
    }
}
