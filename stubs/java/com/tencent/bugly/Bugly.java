// A stand-in for Tencent Bugly (vendor crash-report SDK, not on Maven Central); called members
// only. Nothing is sent anywhere: it keeps the app context, app id and user id it is given.
package com.tencent.bugly;

import android.content.Context;

public final class Bugly {
  public static Context applicationContext;
  private static String sAppId;
  private static String sUserId;

  private Bugly() {
  }

  public static void init(Context context, String appId, boolean debug) {
    applicationContext = context.getApplicationContext();
    sAppId = appId;
  }

  public static void setUserId(Context context, String userId) {
    sUserId = userId;
  }

  public static String getUserId() {
    return sUserId;
  }
}
