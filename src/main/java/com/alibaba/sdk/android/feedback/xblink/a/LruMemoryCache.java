/*
 * LruCache subclass that weighs each CacheEntry in whole kilobytes, so the capacity it is given is
 * a kilobyte budget.
 */
package com.alibaba.sdk.android.feedback.xblink.a;

import android.util.LruCache;

/**
 * Lru memory cache.
 *
 */
final class LruMemoryCache
    extends LruCache
{
    final MemoryCache owner;

    LruMemoryCache(MemoryCache cache, int capacity) {
        super(capacity);
        owner = cache;
    }

    private static int sizeInKb(CacheEntry entry) {
        // Truncates, so 1500 bytes count as 1 and anything under 1024 counts as 0.
        return (int) entry.size / 1024;
    }

    @Override
    protected final int sizeOf(final Object key, final Object value) {
        CacheEntry entry = (CacheEntry) value;
        return sizeInKb(entry);
    }
}
