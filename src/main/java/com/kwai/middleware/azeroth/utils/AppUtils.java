package com.kwai.middleware.azeroth.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads this app's own package info.
 */
public final class AppUtils {
  private AppUtils() {
  }

  /** The app's versionCode, or 0 when it cannot be read. */
  public static int getVersionCode(Context context) {
    if (context == null) {
      return 0;
    }
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException | RuntimeException e) {
      return 0;
    }
  }
}
