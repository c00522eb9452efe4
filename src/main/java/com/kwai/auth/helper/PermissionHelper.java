/*
 * Below API 23 it returns true without calling checkSelfPermission, which exists only from that
 * level, since permissions there are granted at install.
 */
package com.kwai.auth.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PermissionHelper {

  public static boolean hasPermission(Context context, String permission) {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
  }
}
