package com.kwai.middleware.azeroth.device;

import java.io.Closeable;
import java.io.IOException;

/** Stream helpers of the file and archive utilities. */
public final class IoUtils {
  private IoUtils() {
  }

  /** Closes the stream if there is one; a failure to close is ignored. */
  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException ignored) {
      }
    }
  }
}
