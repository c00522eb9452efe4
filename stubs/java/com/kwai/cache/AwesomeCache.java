// A stand-in for the vendor video cache SDK (closed, native); called members only. Nothing is
// cached, so the cache is always empty.
package com.kwai.cache;

public final class AwesomeCache {
  private AwesomeCache() {
  }

  public static void clearCacheDir() {
  }

  public static long getCachedBytes() {
    return 0;
  }
}
