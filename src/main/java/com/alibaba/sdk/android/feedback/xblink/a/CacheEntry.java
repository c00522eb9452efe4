package com.alibaba.sdk.android.feedback.xblink.a;

/**
 * The cache entry of cache support.
 *
 */
public final class CacheEntry
{
    /**
     * The size of entry, unit is byte.
     */
    public long size;
}
