// A stand-in for the maker's native KPG decoder library (com.kwai.sdk.libkpg); called members only.
// There is no native decoder, so Qy265 is never actually enabled.
package com.kwai.sdk.libkpg;

import android.content.Context;

public final class KpgUtil {
  private KpgUtil() {
  }

  public static void enableQy265(boolean enable, Context context) {
  }

  public static boolean isQy265ActuallyEnabled() {
    return false;
  }
}
