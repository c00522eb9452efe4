package com.kuaishou.dfp.env.apps;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.kuaishou.dfp.common.log.ErrorLogger;
import com.kuaishou.dfp.core.CommonUtils;
import com.kuaishou.dfp.core.ConfigStore;
import com.kuaishou.dfp.env.ServiceHelper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reports installed apps under "100101". The "0" field is the type: "0" full scan, "1" unrecorded
 * package, "2" name only, "3" from reportPackageAdded, "4" from reportPackageRemoved.
 */
public final class AppScanner
{
    /**
     * volatile so that double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AppScanner instance;
    public Context context;
    private ConfigStore config;
    private boolean scanning = false;
    private long lastScanDuration = 0L;

    /**
     * 私有构造 - 初始化扫描器
     *
     * @param context 应用上下文
     */
    private AppScanner(Context context) {
        // The application context is kept, so the singleton never holds on to an Activity.
        this.context = context.getApplicationContext();
        this.config = new ConfigStore(this.context);
    }

    /**
     * 检查应用扫描采集是否启用
     * <p>
     * 读取服务端配置 plc2，判断是否允许扫描
     * </p>
     *
     * @return true 表示启用，false 表示禁用
     */
    public final boolean isEnabled()
    {
        try {
            // Returns false while the policy isn't ready, when plc2 disables scanning, or on any
            // error.
            if (config.isPolicyReady()) return CommonUtils.isPolicyEnabled(config, "plc2");
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        return false;
    }
    /**
     * 检查是否允许扫描系统应用
     * <p>
     * 从 plc2 配置中读取 sys 字段
     * sys=1 表示允许扫描系统应用
     * 其他值表示不允许扫描系统应用
     * </p>
     *
     * @return true 表示允许扫描系统应用
     */
    public final boolean isSystemAllowed()
    {
        try
        {
            JSONObject config = CommonUtils.getPolicy(this.config, "plc2");
            if (config != null) {
                // Only the value 1 allows system apps; a missing policy, a missing key or any
                // other value disables them.
                return config.optInt("sys", 0) == 1;
            }
        }
        catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return false;
    }

    /**
     * 单例获取方法
     * <p>
     * 双重检查锁定确保线程安全
     * </p>
     *
     * @param context 应用上下文
     * @return AppScanner 单例
     */
    public static AppScanner getInstance(Context context)
    {
        // Only the first call's context is used; later arguments are ignored.
        if (instance == null)
        {
            synchronized (AppScanner.class)
            {
                if (instance == null) {
                    instance = new AppScanner(context);
                }
            }
        }
        return instance;
    }

    /**
     * 扫描单个应用
     * <p>
     * 获取指定包名的应用信息并上报
     * </p>
     *
     * @param packageName 包名
     * @param scanType 扫描类型
     */
    public final void scanPackage(String packageName, String scanType)
    {
        try {
            if (!TextUtils.isEmpty(packageName) && isEnabled()) {
                PackageInfo packageInfo = CommonUtils.getPackageInfo(context, packageName);
                if (packageInfo != null) {
                    AppInfo appInfo = new AppInfo(packageInfo, context, context.getPackageManager());
                    // apkFile is null when the package has no sourceDir or its APK exceeds 100 MB,
                    // and such packages are not reported.
                    if (appInfo.apkFile != null) {
                        JSONArray reportArray = new JSONArray();
                        reportArray.put(buildReport(appInfo, scanType));
                        CommonUtils.reportData(context, "100101", reportArray.toString());
                    }
                }
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    private void reportPackageAdded(String packageName)
    {
        scanPackage(packageName, "3");
    }

    /**
     * 以类型 "2" 上报仅含包名的记录
     *
     * @param packageName 包名
     */
    private void reportSelf(String packageName)
    {
        try {
            if (isEnabled()) {
                AppInfo appInfo = new AppInfo();
                if (appInfo.apkFile != null) {
                    appInfo.packageName = packageName;
                    JSONArray reportArray = new JSONArray();
                    reportArray.put(buildReport(appInfo, "2"));
                    CommonUtils.reportData(context, "100101", reportArray.toString());
                }
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * 检查并上报应用
     * <p>
     * 允许扫描系统应用或该包未被记录时，以类型 "1" 上报
     * </p>
     *
     * @param packageName 包名
     */
    private void reportIfMissing(String packageName)
    {
        try {
            // When system apps are allowed, the package is reported even if it is already
            // recorded.
            if (isEnabled() && (isSystemAllowed() || !CommonUtils.isPackageRecorded(context, packageName))) {
                scanPackage(packageName, "1");
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    private void reportPackageRemoved(String packageName) {
        scanPackage(packageName, "4");
    }

    /**
     * 扫描已安装应用
     * <p>
     * 距上次扫描超过扫描间隔时触发全量扫描，并重新设置下一次定时
     * </p>
     *
     * @param force true 则延迟 70 秒后扫描，false 则立即扫描
     */
    public final void scanInstalledApps(final boolean force)
    {
        try {
            if (isEnabled()) {
                final long lastScanTime = this.config.getLastScanTime();
                final long currentTime = System.currentTimeMillis();
                final long interval = getScanIntervalMillis();
                // Example: with a one-day interval and the last scan 6 hours ago, no scan runs and
                // the alarm below fires in 18 hours.
                if (currentTime - lastScanTime > interval) {
                    try {
                        // With force false, the scan runs on the caller's thread, and
                        // waitForResources can hold it for about five minutes (ten 30-second
                        // sleeps plus CPU samples) before scanning starts.
                        if (!isScanning()) {
                            if (force) {
                                BackgroundThread.getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        try {
                                            if (waitForResources()) {
                                                scanAllApps();
                                            }
                                        } catch (Throwable th) {
                                            ErrorLogger.log(th);
                                        }
                                    }
                                }, 70000L);
                            } else if (waitForResources()) {
                                scanAllApps();
                            }
                        }
                    } catch (Throwable th) {
                        ErrorLogger.log(th);
                    }
                    // The time is stored even when no scan ran because one was already in progress
                    // or resources stayed short, so the next attempt waits a full interval. With
                    // force true it is stored before the delayed scan begins.
                    ConfigStore config = this.config;
                    config.editor.putLong("kslca_t", currentTime);
                    config.editor.commit();
                    CommonUtils.scheduleAlarm(this.context, "com.kw.a.alll", 203, interval);
                    return;
                }
                // Re-arms the alarm for the time left until the interval expires.
                CommonUtils.scheduleAlarm(this.context, "com.kw.a.alll", 203, interval - (currentTime - lastScanTime));
            }
        } catch (Throwable th2) {
            ErrorLogger.log(th2);
        }
    }

    /**
     * 调度应用扫描
     * <p>
     * 未在扫描中时，延迟或立即在资源满足时扫描
     * </p>
     *
     * @param force true 表示延迟 70 秒后扫描，false 表示立即扫描
     */
    private void scheduleScan(final boolean force)
    {
        try {
            if (!isScanning()) {
                if (force) {
                    BackgroundThread.getHandler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                if (waitForResources()) {
                                    scanAllApps();
                                }
                            } catch (Throwable th) {
                                ErrorLogger.log(th);
                            }
                        }
                    }, 70000L);
                } else if (waitForResources()) {
                    scanAllApps();
                }
            }
        }catch (Throwable th) {
                ErrorLogger.log(th);
            }
    }

    /**
     * @return true 表示距上次扫描尚未超过扫描间隔（间隔最长按一天计）
     */
    private boolean isScanDue()
    {
        // Returns true while less than min(interval, 1 day) has passed since the last scan.
        // Example: with a 7-day interval and 30 hours elapsed it returns false. On error it
        // returns true.
        boolean scanDue = true;
        try {
            long lastScanTime = this.config.getLastScanTime();
            long currentTime = System.currentTimeMillis();
            long interval = getScanIntervalMillis();
            if (interval > 86400000) {
                interval = 86400000;
            }
            if (interval <= currentTime - lastScanTime) {
                scanDue = false;
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return scanDue;
    }

    /**
     * Scan state 1 or 2 (1 when unset) gives 1 day (86,400,000 ms). Otherwise the slow-scan count
     * decides: 1 gives 1 day, 2 gives 3 days (259,200,000 ms), and any other value, including 0
     * and 3, gives 7 days (604,800,000 ms). On error it returns 0, so any elapsed time counts as
     * past the interval.
     */
    private long getScanIntervalMillis() {
        long interval = 86400000;
        try {
            switch (this.config.prefs.getInt("ks_clt_st", 1)) {
                case 1:
                case 2:
                    return interval;
                default:
                    int scanFrequency = this.config.getSlowScanCount();
                    if (scanFrequency != 1) {
                        if (scanFrequency == 2) {
                            return 259200000;
                        }
                        return 604800000;
                    }
                    return interval;
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
            return 0;

        }
    }

    /**
     * 检查和等待系统资源
     * <p>
     * CPU 空闲率不低于 30 且可用内存比例不低于 20 时返回 true；
     * 否则最多重试 10 次，每次检查后等待 30 秒
     * </p>
     *
     * @return true 表示资源满足，可以扫描；false 表示资源不足
     */
    final boolean waitForResources()
    {
        // A failed CPU read reports 100% idle and passes, while a failed memory read reports 0 and
        // fails. At worst this makes 11 checks with ten 30-second sleeps on the calling thread,
        // which for delayed scans is the shared BackgroundThread. An interrupt during a sleep
        // returns false.
        try
        {
            int idlePercent = SystemStats.getIdlePercent();
            int memoryPercent = SystemStats.getMemoryUsagePercent(context);

            if (idlePercent >= 30 && memoryPercent >= 20) {
                return true;
            }

            int attempts = 0;
            while (true) {
                if (attempts < 10) {
                    int newIdlePercent = SystemStats.getIdlePercent();
                    int newMemoryPercent = SystemStats.getMemoryUsagePercent(context);

                    if (newIdlePercent >= 30 && newMemoryPercent >= 20) {
                        return true;
                    }

                    // 等待 30 秒后再检查
                    Thread.sleep(30000L);
                    attempts++;
                    continue;
                }
                return false;
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
            return false;
        }
    }

    /**
     * 设置扫描状态
     * <p>
     * 同步方法，确保并发安全
     * </p>
     *
     * @param scanning 扫描状态
     */
    private synchronized void setScanning(boolean scanning) {
        // setScanning and isScanning share the instance lock. scanAllApps clears the flag in
        // finally, so a failed scan never leaves it set.
        this.scanning = scanning;
    }

    private synchronized boolean isScanning() {
        return this.scanning;
    }

    private static void filterPackages(List<PackageInfo> packages, boolean includeSystem, boolean includeNonSystem) {
        try {
            // Edits the list in place through its iterator, so the list must support removal. Null
            // entries and empty package names are always dropped. With both include flags false
            // nothing is removed. A throw stops the walk and leaves the remaining entries
            // unfiltered.
            if (packages != null && packages.size() != 0 && (includeSystem || includeNonSystem)) {
                Iterator<PackageInfo> iterator = packages.iterator();
                while (iterator.hasNext()) {
                    PackageInfo pkg = iterator.next();
                    if (pkg != null && !TextUtils.isEmpty(pkg.packageName)) {
                        boolean isSystemApp = (pkg.applicationInfo.flags & 1) == 1 || (pkg.applicationInfo.flags & 128) == 128;
                        if (!includeSystem && isSystemApp) {
                            iterator.remove();
                        } else if (!includeNonSystem && !isSystemApp) {
                            iterator.remove();
                        }
                    } else {
                        iterator.remove();
                    }
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
    }

    /**
     * 扫描所有已安装应用
     *
     * <p>业务流程:</p>
     * <ol>
     *   <li>设置扫描进行中状态</li>
     *   <li>获取 PackageManager</li>
     *   <li>创建异步执行器</li>
     *   <li>提交后台任务获取已安装包列表，并按系统/非系统应用过滤</li>
     *   <li>等待任务完成，超时 60 秒则直接返回</li>
     *   <li>根据耗时与结果记录扫描状态</li>
     *   <li>遍历应用列表，逐个构建 AppInfo</li>
     *   <li>构建上报 JSON 数据</li>
     *   <li>批量上报数据</li>
     *   <li>重置扫描进行中状态</li>
     * </ol>
     *
     * <p>异常处理:</p>
     * <ul>
     *   <li>单个应用处理失败自动跳过</li>
     * </ul>
     */
    public final void scanAllApps()
    {
        try {
            setScanning(true);
            final PackageManager packageManager = context.getPackageManager();

            // 创建单线程异步执行器
            ExecutorService executor = Executors.newSingleThreadExecutor();
            FutureTask<List<PackageInfo>> task = new FutureTask<List<PackageInfo>>(new Callable<List<PackageInfo>>() {
                @Override
                public final List<PackageInfo> call() throws Exception {
                    return queryInstalledPackages();
                }

                // The query flags decide which PackageInfo fields are filled. buildReport reads
                // requestedPermissions, so both query paths must keep the same flags.
                private List<PackageInfo> queryInstalledPackages() {
                    List<PackageInfo> packages = null;
                    try {
                        long startTime = System.currentTimeMillis();
                        try {
                            // 先通过 ServiceHelper 查询
                            packages = ServiceHelper.getInstance(context).packageHelper.getInstalledPackages(4608);
                        } catch (Throwable e) {
                        }

                        // A throw or an empty list from ServiceHelper falls back to
                        // PackageManager.
                        if (packages == null || packages.size() == 0) {
                            // 降级使用 PackageManager
                            packages = packageManager.getInstalledPackages(4608);
                        }
                        long endTime = System.currentTimeMillis();
                        // Written on the executor thread and read only after task.get returns,
                        // which orders the read after this write. If the query throws before this
                        // line, the previous run's value stays and is used below.
                        lastScanDuration = endTime - startTime;
                        filterPackages(packages, isSystemAllowed(), true);
                    } catch (Throwable e) {
                        ErrorLogger.log(e);
                        packages = null;
                    }
                    return packages;
                }
            });

            List<PackageInfo> packages;
            try {
                executor.execute(task);
                // On timeout the scan returns without recording a state or reporting anything;
                // cancel(true) interrupts the query thread. After a normal return the cancel has
                // no effect.
                packages = task.get(60000L, TimeUnit.MILLISECONDS);
                task.cancel(true);
            } catch (TimeoutException e) {
                task.cancel(true);
                executor.shutdown();
                return;
            } catch (Throwable e) {
                task.cancel(true);
                executor.shutdown();
                packages = null;
            } finally {
                executor.shutdown();
            }

            // A slow query (over 5 s) takes precedence over an empty result. The slow-scan count
            // rises by one per slow scan up to 3, and getScanIntervalMillis reads it to pick the
            // interval.
            if (lastScanDuration > 5000L) {
                // 扫描耗时超过 5 秒
                config.setScanState(3);
                int acceleratedCount = config.getSlowScanCount();
                if (acceleratedCount < 3) {
                    ConfigStore config = this.config;
                    acceleratedCount++;
                    config.editor.putInt("ks_clt_a_co", acceleratedCount);
                    config.editor.commit();
                }
            } else if (packages == null || packages.size() == 0) {
                // 未获取到应用列表
                config.setScanState(2);
            } else {
                // 获取成功
                config.setScanState(1);
            }

            if (packages != null) {
                if (packages.size() != 0) {
                    JSONArray reportArray = new JSONArray();
                    for (PackageInfo pkg : packages) {
                        try {
                            AppInfo appInfo = new AppInfo(pkg, context, packageManager);
                            // Packages without an APK file, or with one over 100 MB, are left out.
                            // A package that throws is logged and skipped without stopping the
                            // loop.
                            if (appInfo.apkFile != null) {
                                String appDetails = "APP :" + pkg.packageName;
                                reportArray.put(buildReport(appInfo, "0"));
                            }
                        } catch (Throwable e) {
                            ErrorLogger.log(e);
                        }
                    }

                    // Nothing is sent when every package was skipped.
                    if (reportArray.length() > 0) {
                        CommonUtils.reportData(context, "100101", reportArray.toString());
                    }
                }
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        } finally {
            setScanning(false);
        }
    }

    // ==================== 上报数据构建 ====================

    /**
     * 构建应用上报 JSON 对象
     * <p>
     * 字段映射:
     * </p>
     * <ul>
     *   <li>"1": 包名</li>
     *   <li>"0": 上报类型 - "2" 时仅包含包名和类型</li>
     *   <li>"2": 版本名 - 应用版本字符串</li>
     *   <li>"3": 系统应用 - 0=第三方, 1=系统应用</li>
     *   <li>"4": MD5 - APK 的 MD5 哈希</li>
     *   <li>"5": 短信权限 - 0=无, 1=申请READ_SMS</li>
     *   <li>"6": 安装来源 - 安装来源包名</li>
     * </ul>
     *
     * @param appInfo 应用信息对象
     * @param operationType 上报类型
     * @return 构建的 JSON 对象
     */
    public static JSONObject buildReport(AppInfo appInfo, String operationType)
    {
        JSONObject result = new JSONObject();
        try {
            // Type "2" carries only keys "1" and "0"; every other type gets the full set.
            if ("2".equals(operationType)) {
                // 简化数据 - 仅包名和上报类型
                result.put("1", appInfo.packageName);
                result.put("0", operationType);
            } else {
                // 完整数据
                result.put("1", appInfo.packageName);
                result.put("0", operationType);
                // org.json drops a key whose value is null, so a null versionName or MD5 leaves
                // "2" or "4" out of the object.
                result.put("2", appInfo.versionName);
                result.put("3", appInfo.isSystemApp);
                result.put("4", appInfo.getApkMd5());

                // 检测短信权限
                String hasSmsPermission = "0";
                // Same test as AppInfo.getSmsPermissionFlag; the two must stay in step.
                if (appInfo.packageInfo != null) {
                    String[] permissions = appInfo.packageInfo.requestedPermissions;
                    if (permissions != null) {
                        List<String> permList = Arrays.asList(permissions);
                        if (permList.contains("android.permission.READ_SMS")) {
                            hasSmsPermission = "1";
                        }
                    }
                }
                result.put("5", hasSmsPermission);

                result.put("6", appInfo.installer);
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return result;
    }
}
