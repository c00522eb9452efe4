package com.kuaishou.dfp.env.apps;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import com.kuaishou.dfp.common.log.ErrorLogger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 系统性能统计工具
 * <p>
 * 为应用扫描引擎提供系统负载检测能力：
 * <ul>
 *   <li>获取 CPU 空闲百分比</li>
 *   <li>获取设备可用内存比例</li>
 *   <li>获取 Runtime 内存信息</li>
 * </ul>
 * </p>
 *
 */
public final class SystemStats
{
    /**
     * 读取 /proc/stat 内容
     * <p>
     * 获取系统 CPU 统计信息，作为计算 CPU 占用的基础数据。
     *
     * <p>/proc/stat 首行格式:</p>
     * <pre>
     * cpu  user nice system idle iowait irq softirq ...
     * </pre>
     *
     * @return CPU 统计数据数组，失败返回 null
     */
    private static String[] readCpuStat()
    {
        // Returns null when the file can't be read or is empty, since a null line throws in split.
        // The "cpu" label is followed by two spaces, so split(" ") puts an empty element at index
        // 1 and the counters start at index 2.
        String[] cpuStats = null;
        try {
            // 打开 /proc/stat 性能文件
            BufferedReader reader = new BufferedReader(
                new InputStreamReader(
                    new FileInputStream("/proc/stat")
                ),
                1000
            );

            // 读取第一行 cpu 行
            String line = reader.readLine();
            reader.close();

            // 按空格分割，获得各个统计字段
            cpuStats = line.split(" ");
        } catch (Throwable e) {
        }
        return cpuStats;
    }

    /**
     * 计算当前 CPU 占用率
     * <p>
     * 对比间隔 200 毫秒的两次 CPU 数据，计算 CPU 占用百分比。
     *
     * <p>计算原理:</p>
     * <pre>
     * CPU占用 = 100 * (总时间差 - 空闲时间差) / 总时间差
     *
     * 字段说明 (按空格分割后):
     * - cpu[2]: 用户时间
     * - cpu[3]: 低优先级用户时间
     * - cpu[4]: 系统时间
     * - cpu[5]: 空闲时间
     * - cpu[6]: I/O等待时间
     * - cpu[7]: 硬件中断时间
     * - cpu[8]: 软件中断时间
     * </pre>
     *
     * @return CPU 占用百分比（0-100），计算失败返回 0
     */
    private static int getCpuUsage()
    {
        try {
            String[] cpuStats1 = readCpuStat();
            if (cpuStats1 == null) {
                return 0;
            }

            // Example: "cpu  100 0 50 800 10 0 5" splits to ["cpu", "", "100", "0", "50", "800",
            // "10", "0", "5"], giving total 965 and idle 800.
            long startTotal = Long.parseLong(cpuStats1[2]) +
                              Long.parseLong(cpuStats1[3]) +
                              Long.parseLong(cpuStats1[4]) +
                              Long.parseLong(cpuStats1[6]) +
                              Long.parseLong(cpuStats1[5]) +
                              Long.parseLong(cpuStats1[7]) +
                              Long.parseLong(cpuStats1[8]);
            long startIdle = Long.parseLong(cpuStats1[5]);

            // This 200 ms sleep blocks the caller, and waitForResources pays it on every check.
            Thread.sleep(200L);

            String[] cpuStats2 = readCpuStat();

            long endTotal = Long.parseLong(cpuStats2[2]) +
                            Long.parseLong(cpuStats2[3]) +
                            Long.parseLong(cpuStats2[4]) +
                            Long.parseLong(cpuStats2[6]) +
                            Long.parseLong(cpuStats2[5]) +
                            Long.parseLong(cpuStats2[7]) +
                            Long.parseLong(cpuStats2[8]);
            long endIdle = Long.parseLong(cpuStats2[5]);

            // Example: if total grows by 100 ticks and idle by 70, usage is 100 × (100 − 70) / 100
            // = 30. Any failure, including a zero total delta, returns 0, which getIdlePercent
            // turns into 100% idle.
            long elapsedTotal = endTotal - startTotal;
            long elapsedIdle = endIdle - startIdle;

            return (int)(100L * (elapsedTotal - elapsedIdle) / elapsedTotal);
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return 0;
        }
    }

    /**
     * 获取设备可用内存百分比
     * <p>
     * 通过 {@link ActivityManager} 获取可用内存：
     * <ul>
     *   <li>可用内存 * 100 / 总内存 (/proc/meminfo)</li>
     * </ul>
     * </p>
     *
     * @param context 应用上下文
     * @return 可用内存百分比（0-100），失败返回 0
     */
    public static int getMemoryUsagePercent(Context context)
    {
        try
        {
            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memInfo);

            long totalMemory = getTotalMemory();
            // The result is available memory as a share of MemTotal; for example, 1.5 GB available
            // of 6 GB gives 25. A total of 0 from getTotalMemory throws on the division and yields
            // 0.
            long availableMemory = memInfo.availMem;

            // 计算空闲率百分比
            return (int)(100L * availableMemory / totalMemory);
        } catch (Throwable ex) {
            ErrorLogger.log(ex);
            return 0;
        }
    }

    /**
     * 获取当前进程内存信息
     * <p>
     * 返回格式: "总内存:最大内存"
     * - 总内存: Runtime.totalMemory()
     * - 最大内存: Runtime.maxMemory()
     *
     * @return 内存信息字符串，失败返回 "KWE_PE"
     */
    public static String getRuntimeMemory()
    {
        try
        {
                long maxMemory = Runtime.getRuntime().maxMemory();
                long totalMemory = Runtime.getRuntime().totalMemory();
                // Total comes first, then max; for example, "16777216:268435456".
                return Long.toString(totalMemory) + ":" + Long.toString(maxMemory);
        } catch (Throwable th) {
            ErrorLogger.log(th);
            return "KWE_PE";
        }
    }

    /**
     * 获取设备总物理内存
     * <p>
     * 通过读取 /proc/meminfo 获取系统总内存信息。
     *
     * <p>/proc/meminfo 格式示例:</p>
     * <pre>
     * MemTotal:        6291456 kB
     * MemFree:          123456 kB
     * Buffers:           12345 kB
     * ...
     * </pre>
     *
     * @return 设备总内存（字节），读取失败返回 0
     */
    public static long getTotalMemory()
    {
        // Assumes MemTotal is the first line and its value is in kB; for example, 6291456 kB ×
        // 1024 = 6442450944 bytes. Returns 0 on any failure.
        long totalMemory = 0L;
        try {
            // 读取 /proc/meminfo 文件
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(
                fileReader,
                8192
            );

            // 读取第一行 (MemTotal 行)
            String line = reader.readLine();
            reader.close();

            // 提取总内存值 (第二列)
            String[] parts = line.split("\\s+");

            // 转换单位: KB → 字节
            totalMemory = Long.parseLong(parts[1]) * 1024;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return totalMemory;
    }

    /**
     * 获取 CPU 空闲百分比
     * <p>
     * CPU 空闲率 = 100 - CPU 占用率
     * </p>
     *
     * @return CPU 空闲百分比（0-100），越大表示越空闲
     */
    public static int getIdlePercent()
    {
        // A failed CPU read makes this 100.
        return 100 - getCpuUsage();
    }

    /**
     * 检测自身应用的无障碍服务是否已启用
     *
     * <p>检测逻辑:</p>
     * <ol>
     *   <li>API 16 以下直接返回 false</li>
     *   <li>获取 AccessibilityManager</li>
     *   <li>查询已启用的通用反馈类无障碍服务列表</li>
     *   <li>比对包名是否属于自身应用</li>
     * </ol>
     *
     * @param context 应用上下文
     * @return true 表示自身的无障碍服务已启用，false 表示未启用
     */
    @SuppressLint("NewApi")
    private static boolean isAccessibilityEnabled(Context context)
    {
        try {
            // API 16 以下不检测
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                return false;
            }

            // 获取 AccessibilityManager
            AccessibilityManager accessibilityManager =
                (AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (accessibilityManager == null) {
                return false;
            }

            // 获取已启用的无障碍服务列表
            List<AccessibilityServiceInfo> enabledServices = null;
            // Only services registered with FEEDBACK_GENERIC are listed, so a service of this
            // package with another feedback type gives false. A NullPointerException from the
            // manager also gives false.
            try {
                // 查询已启用的通用反馈类无障碍服务
                enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(
                    AccessibilityServiceInfo.FEEDBACK_GENERIC
                );
            } catch (NullPointerException e) {
                return false;
            }

            // 获取自身应用包名
            String selfPackageName = context.getPackageName();

            // 遍历已启用的无障碍服务
            if (enabledServices != null) {
                for (AccessibilityServiceInfo serviceInfo : enabledServices) {
                    if (serviceInfo != null) {
                        ResolveInfo resolveInfo = serviceInfo.getResolveInfo();
                        if (resolveInfo != null && resolveInfo.serviceInfo != null) {
                            // 检测服务是否属于自身应用
                            if (selfPackageName.equals(resolveInfo.serviceInfo.packageName)) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return false;
        }
    }
}
