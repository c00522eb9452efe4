// A stand-in for the maker's Bugly crash-report wrapper; called members only.
// Caught exceptions go to the Bugly CrashReport stand-in.
package com.velbeno.bugly;

import com.tencent.bugly.crashreport.CrashReport;

public final class Bugly {
  private Bugly() {
  }

  public static void postCatchedException(Throwable throwable) {
    CrashReport.postCatchedException(throwable);
  }
}
