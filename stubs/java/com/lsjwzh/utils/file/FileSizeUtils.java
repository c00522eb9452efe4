// A stand-in for lsjwzh's FileSizeUtils (a GitHub library, not on Maven Central); called members
// only.
package com.lsjwzh.utils.file;

import java.io.File;

public final class FileSizeUtils {
  private FileSizeUtils() {
  }

  /** The bytes of all files under the given files or directories; null entries count 0. */
  public static long calculateSize(File... files) {
    long size = 0;
    if (files == null) {
      return 0;
    }
    for (File file : files) {
      size += sizeOf(file);
    }
    return size;
  }

  private static long sizeOf(File file) {
    if (file == null || !file.exists()) {
      return 0;
    }
    if (file.isFile()) {
      return file.length();
    }
    long size = 0;
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        size += sizeOf(child);
      }
    }
    return size;
  }
}
