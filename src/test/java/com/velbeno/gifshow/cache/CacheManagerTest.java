package com.velbeno.gifshow.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.kwai.app.common.utils.AppDirs;
import com.velbeno.utility.cache.LruDiskCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/** The disk JSON cache that the app's cache-clean module points at its cache folder. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void entriesExpireAndTheCacheStaysInItsBounds() throws Exception {
        CacheManager cache = CacheManager.getInstance();
        // CacheCleanInitModule set the app's cache folder at start.
        assertEquals(AppDirs.getCacheDir(), cache.getCacheFile("a").getParentFile());

        long now = System.currentTimeMillis();
        put(cache, "fresh", "kept", now + 60_000);
        put(cache, "stale", "gone", now - 1);
        assertEquals("kept", read(cache, "fresh"));
        assertNull(read(cache, "stale"));

        LruDiskCache disk = disk(cache);
        assertTrue(disk.getMaxSize() >= CacheManager.MIN_CACHE_SIZE);
        assertTrue(disk.getMaxSize() <= CacheManager.MAX_CACHE_SIZE);
        // Over its bound the cache drops the least recently used entry.
        disk.setMaxSize(disk.size() + 20);
        put(cache, "newer", "x", now + 60_000);
        assertNull(read(cache, "fresh"));
        assertEquals("x", read(cache, "newer"));
        assertFalse(disk.size() > disk.getMaxSize());
    }

    private static void put(CacheManager cache, String key, String value, long expiry) throws Exception {
        Method put = CacheManager.class.getDeclaredMethod("putCache", String.class, Object.class, Type.class, long.class);
        put.setAccessible(true);
        put.invoke(cache, key, value, String.class, expiry);
    }

    private static Object read(CacheManager cache, String key) throws Exception {
        Method read = CacheManager.class.getDeclaredMethod("readCache", String.class, Type.class);
        read.setAccessible(true);
        return read.invoke(cache, key, String.class);
    }

    private static LruDiskCache disk(CacheManager cache) throws Exception {
        Field field = CacheManager.class.getDeclaredField("mDiskCache");
        field.setAccessible(true);
        return (LruDiskCache) field.get(cache);
    }
}
