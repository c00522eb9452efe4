// A stand-in for Tencent Bugly's CrashReport (vendor crash-report SDK); called members only.
// Caught exceptions are printed, nothing is sent.
package com.tencent.bugly.crashreport;

public final class CrashReport {
  private CrashReport() {
  }

  public static void postCatchedException(Throwable throwable) {
    throwable.printStackTrace();
  }
}
