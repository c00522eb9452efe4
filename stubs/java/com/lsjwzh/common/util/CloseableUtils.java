// A stand-in for lsjwzh's common CloseableUtils (a GitHub library, not on Maven Central); called
// members only.
package com.lsjwzh.common.util;

import java.io.Closeable;

public final class CloseableUtils {
  private CloseableUtils() {
  }

  /** Closes it when not null, ignoring any error. */
  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (Exception ignored) {
      }
    }
  }
}
