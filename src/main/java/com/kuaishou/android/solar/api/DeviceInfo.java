/*
 * Derives request values: channel and app version from AppConsts, and the system name from the OS
 * release, such as "ANDROID_9".
 */
package com.kuaishou.android.solar.api;

import android.os.Build;

public final class DeviceInfo {
  public static String getChannel() {
    return AppConsts.channel;
  }

  public static String getSystemName() {
    return "ANDROID_" + Build.VERSION.RELEASE;
  }

  public static String getAppVersion() {
    return AppConsts.appVersionName;
  }
}
