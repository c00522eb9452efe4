/*
 * Two Android wrappers that never throw to the caller: one looks up a process name by pid, the
 * other registers a broadcast receiver. Each turns null input or a failure into a fallback value.
 */
package com.kwai.chat.components.utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;

/**
 * Android helpers: the name of a process, registering a receiver without throwing.
 */
public class AndroidUtils {

    /**
     * Scans the running app processes for the pid. If the list is null, has no match or the lookup
     * throws, it falls back to the package name; a null context gives null.
     */
    public static String getProcessName(Context context, int pid) {
        if (context == null) {
            return null;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return context.getPackageName();
    }

    public static Intent registerReceiverWithoutException(Context context, BroadcastReceiver receiver,
                                                          IntentFilter filter) {
        if (context == null || receiver == null) {
            return null;
        }
        try {
            // The result is the sticky intent or null, so a null here cannot be told apart from a
            // failed registration.
            return context.registerReceiver(receiver, filter);
        } catch (Throwable e) {
            return null;
        }
    }
}
