/*
 * Lets callers test, default and compare possibly null strings, as AliasFetchCallback does with
 * the user id in its offset key.
 */
package com.kwai.middleware.azeroth.device;

import android.support.annotation.Nullable;

/**
 * Null-safe string helpers.
 */
public final class StringUtils2 {
  private StringUtils2() {
  }

  public static boolean isEmpty(@Nullable CharSequence s) {
    return s == null || s.length() == 0;
  }

  public static String nullToEmpty(@Nullable String s) {
    return s == null ? "" : s;
  }

  public static boolean equals(@Nullable String a, @Nullable String b) {
    // Two nulls match; null never matches a string, not even "".
    return a == null ? b == null : a.equals(b);
  }
}
