/*
 * Checks whether a given app is installed by fetching the full installed-package list and
 * comparing each entry's package name, lowercased, with a fixed package id. Only the Kuaishou and
 * WeChat checks are public; the others are callable only inside this class.
 */
package com.kuaishou.solar.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public final class AppInstallChecker {
  private static boolean isRtAssistInstalled(Context context) {
    return isPackageInstalled(context, "com.muyuan.android.ringtone.rtassist");
  }

  public static boolean isKuaishouInstalled(Context context) {
    return isPackageInstalled(context, "com.smile.gifmaker");
  }

  public static boolean isWeChatInstalled(Context context) {
    return isPackageInstalled(context, "com.tencent.mm");
  }

  private static boolean isQQInstalled(Context context) {
    return isPackageInstalled(context, "com.tencent.mobileqq");
  }

  private static boolean isWeiboInstalled(Context context) {
    return isPackageInstalled(context, "com.sina.weibo");
  }
  private static boolean isDingTalkInstalled(Context context) {
    return isPackageInstalled(context, "com.alibaba.android.rimet");
  }
  /**
   * Only the installed names are lowercased, so the argument must already be lowercase to match;
   * for example "com.Tencent.mm" would never match. A null list returns false.
   */
  private static boolean isPackageInstalled(Context context, String packageName) {
    PackageManager pm = context.getPackageManager();
    // Flag 0 asks for basic PackageInfo only; every check re-queries the whole list, so each
    // call's cost grows with the number of installed apps.
    List<PackageInfo> installPackages = pm.getInstalledPackages(0);
    if (installPackages == null) {
      return false;
    }
    for (int i = 0; i < installPackages.size(); i++) {
      PackageInfo installPackage = installPackages.get(i);
      if (installPackage.packageName.toLowerCase().equals(packageName)) {
        return true;
      }
    }
    return false;
  }
  private static List<PackageInfo> getInstalledPackages(
      Context context) {
    PackageManager pm = context.getPackageManager();
    return pm.getInstalledPackages(0);
  }
}
