/*
 * Reads locale, country and process facts from Android system services. Each method falls back to
 * a default when a service or its value is missing.
 */
package com.kwai.middleware.azeroth.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public final class SystemUtils {
  private SystemUtils() {
  }

  public static Locale getLocale() {
    return Locale.getDefault();
  }

  /** The SIM or network country code, falling back to the locale's country. */
  public static String getCountryIso(Context context) {
    String iso = null;
    try {
      // Exceptions from the telephony service are swallowed, and the locale fallback below
      // applies.
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      if (tm != null) {
        iso = tm.getSimCountryIso();
        if (TextUtils.isEmpty(iso)) {
          iso = tm.getNetworkCountryIso();
        }
      }
    } catch (RuntimeException ignored) {
    }
    // The locale's country is used when both SIM and network are empty. It can itself be empty for
    // a locale with no country.
    return TextUtils.isEmpty(iso) ? Locale.getDefault().getCountry() : iso;
  }

  /** True when this process's name equals the package name. */
  public static boolean isInMainProcess(Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Without process info the answer is true, so callers take the main-process path by default.
    if (am == null || am.getRunningAppProcesses() == null) {
      return true;
    }
    int pid = Process.myPid();
    for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
      if (info.pid == pid) {
        return context.getPackageName().equals(info.processName);
      }
    }
    // A pid not found in the list also counts as the main process.
    return true;
  }
}
