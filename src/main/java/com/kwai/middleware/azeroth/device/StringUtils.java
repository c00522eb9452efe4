package com.kwai.middleware.azeroth.device;

import android.support.annotation.Nullable;

/**
 * String helpers of the Azeroth SDKs.
 */
public final class StringUtils {
  private StringUtils() {
  }

  public static boolean isEmpty(@Nullable CharSequence s) {
    return s == null || s.length() == 0;
  }

  /** "" for null, else the object's toString. */
  public static String objectToString(@Nullable Object o) {
    return o == null ? "" : o.toString();
  }
}
