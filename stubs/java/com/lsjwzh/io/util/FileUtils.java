// A stand-in for lsjwzh's io FileUtils (a GitHub library, not on Maven Central); called members
// only.
package com.lsjwzh.io.util;

import java.io.File;
import java.io.IOException;

public final class FileUtils {
  private FileUtils() {
  }

  /** Free bytes on the file system of the path; 0 when it can't be read. */
  public static long getFreeSpace(String path) {
    return new File(path).getUsableSpace();
  }

  /** The bytes of all files under the directory. */
  public static long getDirectorySize(File dir) {
    if (dir == null || !dir.exists()) {
      return 0;
    }
    if (dir.isFile()) {
      return dir.length();
    }
    long size = 0;
    File[] children = dir.listFiles();
    if (children != null) {
      for (File child : children) {
        size += getDirectorySize(child);
      }
    }
    return size;
  }

  /** Deletes everything inside the directory, keeping the directory. */
  public static void deleteContents(File dir) throws IOException {
    File[] children = dir.listFiles();
    if (children == null) {
      throw new IOException("not a readable directory: " + dir);
    }
    for (File child : children) {
      if (child.isDirectory()) {
        deleteContents(child);
      }
      if (!child.delete()) {
        throw new IOException("failed to delete " + child);
      }
    }
  }
}
