// A stand-in for lsjwzh's common FileTypeUtils (a GitHub library, not on Maven Central); called
// members only.
package com.lsjwzh.common.util;

import java.util.Locale;

public final class FileTypeUtils {
  private FileTypeUtils() {
  }

  /** True when the path ends in .jpg or .jpeg, in any case. */
  public static boolean isJpegPath(String path) {
    if (path == null) {
      return false;
    }
    String lower = path.toLowerCase(Locale.US);
    return lower.endsWith(".jpg") || lower.endsWith(".jpeg");
  }
}
