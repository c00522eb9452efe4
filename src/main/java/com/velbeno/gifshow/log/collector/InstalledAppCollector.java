/*
 * Lists installed packages with label, package name, version, system flag, first install time and
 * whether a matching process is running. start runs the scan on a new thread named
 * app-install-infos, stores the list in appPackages, then posts to the main looper to hand it to
 * the callback; stop interrupts that thread. Running processes are found by scanning numeric /proc
 * entries, reading each name from cmdline or else stat, and keeping names that look like package
 * names and have a /data/data directory.
 */
package com.velbeno.gifshow.log.collector;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.kuaishou.client.log.packages.nano.ClientBase;
import com.kuaishou.client.log.packages.nano.ClientBase.ApplicationPackage;
import com.velbeno.utility.concurrent.ExceptionSafeTask;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public final class InstalledAppCollector implements Collector<List<ApplicationPackage>> {

  /**
   * Accepts dot- or colon-separated segments each starting with a letter, e.g. com.example.app or
   * com.example:remote.
   */
  private static final Pattern PACKAGE_NAME_PATTERN = Pattern.compile("^([A-Za-z]{1}[A-Za-z0-9_]*[\\.|:])*[A-Za-z][A-Za-z0-9_]*$");

  private Thread thread;
  private Context mContext;
  private List<ApplicationPackage> appPackages;
  private Handler mHandler;

  public InstalledAppCollector(Context context) {
    this.mContext = context;
    mHandler = new Handler(Looper.getMainLooper());
  }

  @Override
  public final void start(Collector.Callback<List<ApplicationPackage>> callback) {
    thread = new Thread(new ExceptionSafeTask() {
      @Override
      public final void doWork() {
        appPackages = collectInstalledPackages(mContext);

        // appPackages is set before posting, so getAppPackages returns the new list when the
        // callback runs on the main thread.
        mHandler.post(new Runnable() {
          @Override
          public final void run() {
            if (callback != null) {
              callback.onResult(getAppPackages());
            }
          }
        });
      }
    }, "app-install-infos");
    thread.start();
  }

  @Override
  public final void stop() {
    // interrupt only sets the thread's flag and the scan loop never checks it, so the callback may
    // still fire after stop; before start, thread is null and the exception is caught.
    try {
      thread.interrupt();
    } catch (Exception exception) {
    }
  }

  /**
   * 收集当前设备安装的App
   *
   * @return 安装的App
   */
  private static List<ApplicationPackage> collectInstalledPackages(
      Context context) {
    PackageManager packageManager = context.getPackageManager();
    List<PackageInfo> installedPackages = packageManager
        .getInstalledPackages(0);
    List<ApplicationPackage> applicationPackages = new ArrayList<>(installedPackages.size());
    // Built once per scan, so each package check is a single hash lookup.
    Set<String> runningPackages = getRunningPackages();
    int i = 0;
    while (i < installedPackages.size()) {
      PackageInfo packageInfo = installedPackages.get(i);
      ApplicationPackage applicationPackage = new ApplicationPackage();
      applicationPackage.name = packageInfo.applicationInfo
          .loadLabel(packageManager).toString();
      applicationPackage.packageName = (String) Optional
          .fromNullable(packageInfo.packageName).or("");
      applicationPackage.versionCode = packageInfo.versionCode;
      applicationPackage.versionName = (String) Optional
          .fromNullable(packageInfo.versionName).or("");

      // True only for preinstalled apps never updated: FLAG_SYSTEM set and FLAG_UPDATED_SYSTEM_APP
      // clear.
      applicationPackage.system = (packageInfo.applicationInfo.flags
          & ApplicationInfo.FLAG_SYSTEM) != 0
          && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
      // Needs an exact name match, so a process named com.example:remote does not mark com.example
      // as running.
      if (runningPackages.contains(applicationPackage.packageName)) {
        applicationPackage.running = true;
      }
      applicationPackage.firstInstallationTimestamp = packageInfo.firstInstallTime;
      applicationPackages.add(applicationPackage);
      i++;
    }
    return applicationPackages;
  }

  /**
   * 获取当前运行的App
   *
   * @return 当前运行的App
   */
  @Deprecated
  private static Set<String> getRunningPackages() {
      Set<String> set = new HashSet<>();
      // Non-numeric entries such as self or meminfo throw NumberFormatException and are skipped.
      for (File file : new File("/proc").listFiles()) {
          if (file.isDirectory()) {
              try {
                  int pid = Integer.parseInt(file.getName());
                  String readProcessName;
                  try {
                      readProcessName = readProcessName(pid);
                      // A name is kept only if non-null, matching the pattern, and having a
                      // /data/data directory of that name.
                      if (!(readProcessName == null || !PACKAGE_NAME_PATTERN.matcher(readProcessName).matches() || !new File("/data/data", readProcessName).exists())) {
                          set.add(readProcessName);
                      }
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
              } catch (NumberFormatException e) {
              }
          }
      }
      return set;
  }


  /**
   * Tries cmdline first, trimmed; if empty, takes the second whitespace field of stat without
   * parentheses, e.g. "123 (app) S" gives app. Read errors are printed here, so callers get null
   * rather than an exception.
   */
  private static String readProcessName(int pid) throws IOException {
      String processName = null;
      try {
          processName = FileUtils.readFileToString(new File(String.format(Locale.getDefault(), "/proc/%d/cmdline", new Object[]{Integer.valueOf(pid)}))).trim();
      } catch (IOException e) {
          e.printStackTrace();
      }
      if (!TextUtils.isEmpty(processName)) {
          return processName;
      }
      try {
          processName = FileUtils.readFileToString(new File(String.format(Locale.getDefault(), "/proc/%d/stat", new Object[]{Integer.valueOf(pid)}))).split("\\s+")[1].replace("(", "").replace(")", "");
      } catch (IOException e) {
          e.printStackTrace();
      }
      return processName;
  }

  private List<ClientBase.ApplicationPackage> getAppPackages() {
    return appPackages;
  }
}
