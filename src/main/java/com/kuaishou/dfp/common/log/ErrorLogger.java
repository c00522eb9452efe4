package com.kuaishou.dfp.common.log;

import android.util.Log;

/** Where the fingerprint code's caught errors go: the log, under the tag "dfp". */
public final class ErrorLogger {
  private ErrorLogger() {
  }

  public static void log(Throwable error) {
    Log.w("dfp", error);
  }
}
