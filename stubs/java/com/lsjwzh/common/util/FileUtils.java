// A stand-in for lsjwzh's common FileUtils (a GitHub library, not on Maven Central); called
// members only.
package com.lsjwzh.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FileUtils {
  private FileUtils() {
  }

  /** Copies src over dst. */
  public static void copyFile(File src, File dst) throws IOException {
    Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  /** True when the file is not null and exists. */
  public static boolean exists(File file) {
    return file != null && file.exists();
  }
}
