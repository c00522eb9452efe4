/*
 * Reads the app's own package metadata and can relaunch its launcher activity. getAppInfo returns
 * null on any exception, and getPackageInfo returns null when the package name is not found. The
 * readers built on them turn that null into false, 0 or an empty string. launchMainActivity takes
 * the class name from getMainActivityName and starts it, swallowing any throwable.
 */
package com.kwai.middleware.azeroth.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.Nullable;

import java.util.List;

public final class PackageUtils {

  /**
   * Debuggable means the FLAG_DEBUGGABLE bit is set in the application flags.
   */
  private static boolean isDebuggable(Context context) {
    ApplicationInfo appInfo = getAppInfo(context);
    return appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }

  @Nullable
  private static ApplicationInfo getAppInfo(Context context) {
    ApplicationInfo appInfo = null;
    try {
      appInfo = context.getApplicationInfo();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return appInfo;
  }

  private static PackageInfo getPackageInfo(Context context) {
    PackageInfo packageInfo = null;
    try {
      PackageManager packageManager = context.getPackageManager();
      // Flags 0 asks for no optional sections, only basic fields such as versionCode and
      // versionName.
      packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return packageInfo;
  }

  public static int getVersionCode(Context context) {
    PackageInfo packageInfo = getPackageInfo(context);
    return packageInfo == null ? 0 : packageInfo.versionCode;
  }

  private static String getVersionName(Context context) {
    PackageInfo packageInfo = getPackageInfo(context);
    return packageInfo == null ? "" : packageInfo.versionName;
  }

  /**
   * 获取应用的入口MainActivity类名
   */
  private static String getMainActivityName(Context context) {
    PackageManager pm = context.getPackageManager();
    Intent lanuchIntent = new Intent();
    lanuchIntent.setPackage(context.getPackageName());
    lanuchIntent.setAction(Intent.ACTION_MAIN);
    lanuchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    // GET_RESOLVED_FILTER fills resolveInfo.filter, which the loop needs. The query has the
    // launcher category, so only ACTION_MAIN launcher activities in this package qualify.
    List<ResolveInfo> resolveInfos = pm.queryIntentActivities(lanuchIntent, PackageManager.GET_RESOLVED_FILTER);
    // This stays empty when nothing matches, and launchMainActivity then starts nothing.
    String lanuchActivityName = "";
    for (ResolveInfo resolveInfo : resolveInfos) {
      final ActivityInfo activityInfo = resolveInfo.activityInfo;
      final IntentFilter filter = resolveInfo.filter;
      // This checks the package name again, on top of setPackage in the query; the first
      // qualifying activity wins.
      if (filter != null && filter.hasAction(Intent.ACTION_MAIN)
          && activityInfo.packageName.equals(context.getPackageName())) {
        lanuchActivityName = activityInfo.name;
        break;
      }
    }

    return lanuchActivityName;
  }

  public static void launchMainActivity(Context context) {
    try {
      String mainActivityName = getMainActivityName(context);
      // An empty name means no launcher activity was found, so nothing starts.
      if (!StringUtils.isEmpty(mainActivityName)) {
        Intent launchIntent = new Intent();
        launchIntent.setPackage(context.getPackageName());
        launchIntent.setAction(Intent.ACTION_MAIN);
        // setClassName pins the exact component, so the intent resolves to that activity only.
        launchIntent.setClassName(context, mainActivityName);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no current task to join.
        if (!(context instanceof Activity)) {
          launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launchIntent);
      }
    } catch (Throwable ignore) {
      // nothing to do
    }
  }
}
