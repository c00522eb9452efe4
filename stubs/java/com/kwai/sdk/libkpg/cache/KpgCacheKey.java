// A stand-in for the maker's native KPG decoder library (com.kwai.sdk.libkpg); called members only.
// The encoded-image cache key is the given key string.
package com.kwai.sdk.libkpg.cache;

import com.facebook.cache.common.SimpleCacheKey;

public final class KpgCacheKey extends SimpleCacheKey {
  public KpgCacheKey(String key, Object callerContext) {
    super(key);
  }
}
