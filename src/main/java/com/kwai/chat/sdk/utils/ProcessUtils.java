/*
 * Finds the current process's name by matching its pid against ActivityManager's list of running
 * processes. The first name found is cached in a static field and returned by later calls.
 */
package com.kwai.chat.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public final class ProcessUtils {

    private static String cachedProcessName;

    public static String getProcessName(Context context){
        // Only a non-empty name is cached; a null result leaves the cache empty, so the next call
        // queries the system again.
        if(!TextUtils.isEmpty(cachedProcessName)){
            return cachedProcessName;
        }

        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return null;
            }
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
                    if (process.pid == pid) {
                        String processName = process.processName;
                        cachedProcessName = processName;
                        return processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
