package com.kwai.middleware.azeroth.device;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Argument checks of the Azeroth SDKs and a main-thread runner.
 */
public final class CommonUtils {
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  private CommonUtils() {
  }

  /** True for null, "", an empty collection, map or array. */
  static boolean isEmpty(@Nullable Object value) {
    if (value == null) {
      return true;
    }
    if (value instanceof CharSequence) {
      return ((CharSequence) value).length() == 0;
    }
    if (value instanceof Collection) {
      return ((Collection<?>) value).isEmpty();
    }
    if (value instanceof Map) {
      return ((Map<?, ?>) value).isEmpty();
    }
    return value.getClass().isArray() && Array.getLength(value) == 0;
  }

  /** @throws IllegalArgumentException when {@code value} is null or empty. */
  public static <T> T checkNotEmpty(@Nullable T value) {
    if (isEmpty(value)) {
      throw new IllegalArgumentException("value is null or empty");
    }
    return value;
  }

  /** @throws IllegalArgumentException when any value is null or empty. */
  public static void checkAllNotEmpty(Object... values) {
    for (Object value : values) {
      checkNotEmpty(value);
    }
  }

  public static <T> T checkNotNull(@Nullable T value) {
    if (value == null) {
      throw new NullPointerException();
    }
    return value;
  }

  /** @throws IllegalArgumentException naming the first expression (0-based) that is false. */
  public static void checkArguments(boolean... expressions) {
    for (int i = 0; i < expressions.length; i++) {
      if (!expressions[i]) {
        throw new IllegalArgumentException("argument check " + i + " failed");
      }
    }
  }

  public static <T> T firstNonNull(@Nullable T first, T second) {
    return first != null ? first : checkNotNull(second);
  }

  /** Runs now when on the main thread, else posts it there. */
  public static void runOnUiThread(Runnable runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run();
    } else {
      MAIN.post(runnable);
    }
  }
}
