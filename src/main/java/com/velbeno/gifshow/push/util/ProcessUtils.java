/*
 * Process and app-info lookups for code that must act differently in the main process and in the
 * ":pushservice" process. Both process checks go through getProcessName, which asks
 * ActivityManager for the entry whose pid matches this process and keeps the name in a static
 * field for the rest of the process's life. The class also resolves the Application from any
 * Context, looks up drawable or mipmap ids through a static name cache, and tests whether
 * targetSdkVersion is 26 or higher.
 */
package com.velbeno.gifshow.push.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProcessUtils {
    /**
     * Shared by both process checks; a null or empty value counts as a miss and triggers a fresh
     * ActivityManager lookup.
     */
    private static String cachedProcessName;
    /**
     * Maps a resource name to the id last found, with 0 stored for a name found in neither folder.
     */
    private static final Map<String, Integer> drawableIdCache = new HashMap<>();

    /**
     * 判断当前进程是否为宿主主进程（进程名与包名一致）。
     */
    public static boolean isInMainProcess(Context context) {
        String processName = getProcessName(context);
        // With package p, a process named p gives true and p:pushservice gives false; a lookup
        // that returns null gives false.
        return !TextUtils.isEmpty(processName) && processName.equals(context.getPackageName());
    }

    /**
     * 判断当前进程是否为推送服务进程（进程名为包名加 :pushservice）。
     */
    public static boolean isPushProcess(Context context) {
        String processName = getProcessName(context);
        // The suffix must match exactly, so p:push or p:pushservice2 gives false.
        return !TextUtils.isEmpty(processName) && processName.equals(context.getPackageName() + ":pushservice");
    }

    /**
     * 获取当前进程名，优先读取缓存，未命中时通过 ActivityManager 遍历运行中的进程匹配 PID。
     * <p>
     * 当缓存未命中时，遍历 {@link ActivityManager#getRunningAppProcesses()} 结果，
     * 找到 pid 与 {@link android.os.Process#myPid()} 相同的进程信息，缓存并返回其 processName 字段。
     * 若未找到，返回 null，且不写入缓存。
     *
     * @param context 上下文
     * @return 当前进程名，未找到时返回 null
     */
    private static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        try {
            final int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // With no ActivityManager no lookup is possible, so null is returned and nothing is
            // cached.
            if (manager == null) {
                return null;
            }
            List<ActivityManager.RunningAppProcessInfo> appProcesses = manager.getRunningAppProcesses();
            if (appProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo info : appProcesses) {
                    if (info.pid == pid) {
                        cachedProcessName = info.processName;
                        return cachedProcessName;
                    }
                }
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so callers get null and both process checks
            // answer false.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过多次调用 {@link Context#getApplicationContext()} 逐层向上查找 Application 实例并返回。
     *
     * @param context 任意 Context
     * @return 向上查找到的 Application 实例
     */
    public static Application getApplication(Context context) {
        Context applicationContext = context;
        // Stops at the first Application or at null; a null input returns null, and casting null
        // does not throw.
        while (applicationContext != null && !(applicationContext instanceof Application)) {
            applicationContext = applicationContext.getApplicationContext();
        }
        return (Application) applicationContext;
    }

    /**
     * 根据名称获取资源 ID，优先从 drawable 目录查，未找到时退而从 mipmap 目录查。
     * 查询结果（包括失败时的 0）均缓存，缓存为 0 时会重新查询。
     *
     * @param context 上下文
     * @param name    drawable 资源名
     * @return 资源 ID，未找到时返回 0
     */
    public static int getDrawableResId(Context context, String name) {
        Integer cachedId = drawableIdCache.get(name);
        if (cachedId != null && cachedId != 0) {
            return cachedId;
        }
        // Boxed as Integer to match the cache's value type; the == 0 test below unboxes it.
        Integer resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resId == 0) {
            // A name found only under mipmap, such as a launcher icon, gets 0 from drawable and is
            // resolved here; a name present in both folders resolves to the drawable one.
            resId = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        }
        drawableIdCache.put(name, resId);
        return resId;
    }

    /**
     * 判断当前应用 targetSdkVersion 是否 >= Android 8.0（API 26）。
     */
    public static boolean isAndroidOAndAbove(Context context) {
        // This tests the app's declared target level, not the API level of the device; a failed
        // lookup yields 0 and so false.
        return getTargetSdkVersion(context) >= 26;
    }

    /**
     * 获取应用的 targetSdkVersion，优先从 context.getApplicationInfo() 读取，
     * 若为空则通过 PackageManager 重新查询。异常时返回 0。
     *
     * @param context 应用上下文
     * @return targetSdkVersion，失败时返回 0
     */
    private static int getTargetSdkVersion(Context context) {
        try {
            if (context != null) {
                ApplicationInfo info = context.getApplicationInfo();
                if (info != null) {
                    return info.targetSdkVersion;
                }
                // Runs only when getApplicationInfo() gives null; a NameNotFoundException from
                // this query lands in the catch below.
                info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                if (info != null) {
                    return info.targetSdkVersion;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for a null context, when neither source gives an info, or on any exception.
        return 0;
    }
}
