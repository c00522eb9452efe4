/*
 * Hands out a shared instance, created lazily by a synchronized getter. Each instance wraps an
 * LruMemoryCache whose size is a tenth of the maximum heap, in kilobytes. Below API level 12 the
 * cache stays null and clearCache does nothing.
 */
package com.alibaba.sdk.android.feedback.xblink.a;

import android.os.Build;
import android.util.LruCache;

/**
 * The memory cache.
 *
 */
public final class MemoryCache
{
    private LruCache cache;

    private static MemoryCache instance;

    public static synchronized MemoryCache getInstance() {
        if (instance == null) {
            instance = new MemoryCache();
        }
        return instance;
    }

    public MemoryCache() {
        Runtime runtime = Runtime.getRuntime();
        // A tenth of the max available VM memory, in kilobytes.
        final int maxMemory = (int) (runtime.maxMemory() / 10240L);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
        {
            // Higher Api Level >= 12
            cache = new LruMemoryCache(this, maxMemory);
        }

    }

    public final void clearCache() {
        if (cache != null) {
            cache.evictAll();
        }
    }
}
