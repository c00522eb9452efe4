/*
 * Singleton that keeps an LRU disk cache in the app's external cache directory, with a maximum
 * size between 20 MiB and 80 MiB taken from free plus used space. Editor, removal, flush and file
 * lookups first call ensureCache, which re-opens the cache through initDiskCache when none is open
 * or setCacheDir has pointed at another directory. Opening only happens in the main process.
 * Values are stored as Gson JSON wrapped with an expiry time in a CacheEntry, and are read back
 * only until that time. A background CleanupTask holds the cache weakly and deletes files in the
 * directory that the cache does not track; most methods synchronize on the instance.
 */
package com.velbeno.gifshow.cache;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kwai.async.Async;
import com.lsjwzh.io.util.FileUtils;
import com.velbeno.utility.AppConfig;
import com.velbeno.utility.IoUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.SystemUtils;
import com.velbeno.utility.cache.LruDiskCache;
import com.velbeno.utility.io.Charsets;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public final class CacheManager {
    /**
     * 20 MiB. It is the floor for the cache's maximum size and the free-plus-used threshold below
     * which space counts as exhausted.
     */
    public static final long MIN_CACHE_SIZE = 20971520L;

    /**
     * 80 MiB, the upper bound for the cache's maximum size.
     */
    public static final long MAX_CACHE_SIZE = 83886080L;

    public static final int MODE_MEMORY = 0;

    public static final int MODE_DISK = 1;

    private static final int APP_VERSION = 1;

    private static final String CACHE_KEY_PREFIX = "ks://lrucachemanager";

    /**
     * Created lazily in getInstance, which holds the class lock.
     */
    private static volatile CacheManager sInstance;

    /**
     * Null until first read, when it defaults to the app's external cache directory. setCacheDir
     * overrides it, and the next ensureCache sees the path change and re-opens the cache there.
     */
    private static File sCacheDir;

    /**
     * elapsedRealtime, in milliseconds, at which trimCache last passed its once-a-minute
     * forced-clean gate.
     */
    private static long sLastClearTime = 0;

    /**
     * Null when opening failed or outside the main process. Callers reach it through ensureCache
     * or null checks.
     */
    private LruDiskCache mDiskCache;

    private volatile Gson mGson;

    private List<CacheListener> mListeners;

    /**
     * Opens the disk cache at once, so in a secondary process the instance exists but the cache
     * stays null.
     */
    private CacheManager() {
        mGson = new Gson();
        mListeners = new LinkedList<>();

        initDiskCache();
    }

    public static synchronized CacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new CacheManager();
        }
        return sInstance;
    }

    private static File getCacheDir() {
        if (sCacheDir == null) {
            sCacheDir = AppConfig.appContext.getExternalCacheDir();
        }
        return sCacheDir;
    }

    public static void setCacheDir(File cacheDir) {
        sCacheDir = cacheDir;
    }

    private Gson getGson() {
        return mGson;
    }

    private void setGson(Gson gson) {
        mGson = gson;
    }

    private void addListener(CacheListener listener) {
        mListeners.add(listener);
    }

    private void removeListener(CacheListener listener) {
        mListeners.remove(listener);
    }

    private void clearListeners() {
        mListeners.clear();
    }

    /**
     * Returns true only when a fresh cache was opened. Any previous instance is passed to
     * delete(true) and dropped first, and failures from that are only printed.
     */
    private synchronized boolean initDiskCache() {
        // Outside the main process nothing is opened, so ensureCache keeps reporting false there.
        if (!SystemUtils.isInMainProcess(AppConfig.appContext)) {
            return false;
        }
        // close the old disk cache with safe.
        if (mDiskCache != null) {
            try {
                mDiskCache.delete(true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            mDiskCache = null;
        }
        try {
            File cacheDir = getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            final long freeSize = FileUtils.getFreeSpace(cacheDir.getAbsolutePath());
            final long cacheSize = FileUtils.getDirectorySize(cacheDir);
            // Clamps free plus used space to the range of 20 MiB to 80 MiB. For example, 10 MiB
            // free plus 5 MiB used gives 15 MiB, which is raised to 20 MiB; 100 MiB free gives 80
            // MiB.
            long maxSize = Math.min(freeSize + cacheSize, MAX_CACHE_SIZE);
            maxSize = Math.max(maxSize, MIN_CACHE_SIZE);
            if (freeSize + cacheSize < MIN_CACHE_SIZE) {
                for (CacheListener listener : mListeners) {
                }
            }
            mDiskCache = LruDiskCache.open(cacheDir, maxSize);

            // Check whether the cache directory has files not added into diskCache
            if (mDiskCache.size() < cacheSize) {
                // Runs off the calling thread through Async and references the cache weakly,
                // returning early if the cache has been closed.
                Async.submit(new CleanupTask(mDiskCache));
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            for (CacheListener listener : mListeners) {
            }
        }
        return false;
    }

    /**
     * Serializes the object with the given type, wraps that JSON with its expiry in a CacheEntry,
     * serializes the wrapper and writes it as UTF-8 to the entry's stream. Needs an open
     * mDiskCache; every exception, including one from a null cache, is only printed.
     */
    private void putCache(String key, Object object, Type type, long expiredate) {
        Exception exception = null;
        try {
            LruDiskCache.Editor editor = mDiskCache.edit(key);
            String json = mGson.toJson(object, type);
            json = mGson.toJson(new CacheEntry(json, expiredate), CacheEntry.class);
            OutputStreamWriter outWriter = null;
            try {
                outWriter = new OutputStreamWriter(editor.newOutputStream(), Charsets.UTF_8);
                outWriter.write(json);
            } finally {
                IoUtils.closeQuietly(outWriter);
            }
            // On a stream error the edit completes unsuccessfully and the key is removed;
            // otherwise it completes successfully.
            if (editor.hasErrors) {
                LruDiskCache.completeEdit(editor.owner, editor, false);
                editor.owner.remove(LruDiskCache.Entry.getKey(editor.entry));
            } else {
                LruDiskCache.completeEdit(editor.owner, editor, true);
            }
            editor.committed = true;
        } catch (Exception e) {
            exception = e;
        }
        if (exception != null) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns null when the key is absent, the stored text is empty, the entry has expired or
     * anything throws. Expiry is inclusive, so an entry whose mExpireDate equals the current time
     * is still returned. The type should match the one used by putCache.
     */
    private <T> T readCache(String key, Type type) {
        Object ret = null;
        try {
            LruDiskCache.Snapshot snapshot = mDiskCache.get(key);
            if (snapshot != null) {
                String json = LruDiskCache.readFully(snapshot.streams[0]);
                if (!TextUtils.isEmpty(json)) {
                    CacheEntry entry = mGson.fromJson(json, CacheEntry.class);
                    if (System.currentTimeMillis() <= entry.mExpireDate) {
                        ret = mGson.fromJson(entry.mJson, type);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (T) ret;
    }

    /**
     * True when no cache is open, or when the open one lives at a different absolute path than
     * getCacheDir now returns.
     */
    private synchronized boolean isCacheDirChanged() {
        return mDiskCache == null
                || !mDiskCache.getDirectory().getAbsolutePath().equals(getCacheDir().getAbsolutePath());
    }

    /**
     * Re-opens the cache after a directory change and otherwise just reports whether a cache
     * exists. True means mDiskCache is usable.
     */
    private synchronized boolean ensureCache() {
        return isCacheDirChanged() ? initDiskCache() : mDiskCache != null;
    }

    @NonNull
    private synchronized LruDiskCache.Editor openEditor(@NonNull String key) throws IOException {
        if (ensureCache()) {
            return mDiskCache.edit(key);
        }
        // Clamped at 0 so that a negative reading cannot lower the sum.
        final long freeSize = Math.max(0, FileUtils.getFreeSpace(mDiskCache != null ? mDiskCache
                .getDirectory().getAbsolutePath() : getCacheDir().getAbsolutePath()));
        Log.d("@", "Free space: " + freeSize);
        final long requestMinSpace = MIN_CACHE_SIZE;
        if ((freeSize + size()) < requestMinSpace) {
            throw new NoMoreDiskSpaceException();
        }
        throw new IOException("can not init disklrucache");
    }

    /**
     * Does nothing when no cache can be opened.
     */
    private synchronized void remove(@NonNull String key) throws IOException {
        if (ensureCache()) {
            mDiskCache.remove(key);
        }
    }

    private synchronized void flush() {
        if (ensureCache()) {
            try {
                mDiskCache.flush();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    public final synchronized File getCacheFile(@NonNull String key) {
        File target = null;
        if (ensureCache()) {
            LruDiskCache.Snapshot snapshot = null;
            try {
                snapshot = mDiskCache.get(key);
            } catch (Throwable e) {
                e.printStackTrace();
                return new File(getCacheDir(), key);
            }
            if (snapshot != null) {
                target = snapshot.files[0];
                // The snapshot is closed at once, and only its File is handed out.
                snapshot.close();
            } else {
                target = new File(getCacheDir(), key);
            }
        } else {
            target = new File(getCacheDir(), key);
        }
        return target;
    }

    /**
     * Returns 0 when no cache is open or the cache has no journal file.
     */
    private long getJournalLength() {
        long journalLength = 0;
        if (mDiskCache != null) {
            LruDiskCache diskLruCache = mDiskCache;
            if (diskLruCache.journalFile != null) {
                journalLength = diskLruCache.journalFile.length();
            }
        }
        return journalLength;
    }

    /**
     * Walks the cache directory, skips any name containing "journal" and removes each file through
     * the cache. It falls back to a direct delete when the cache throws or none is open. Returns
     * the count of successful removals. The stop condition is checked only after a file is
     * handled, so at least one file is processed. Flushes at the end.
     */
    private synchronized int deleteFiles(StopCondition stopCondition) {
        int successCount = 0;
        File dir = getCacheDir();
        File[] files = dir.listFiles();
        // listFiles gives null when the path is not a readable directory, which is reported as
        // zero deletions.
        if (files == null) {
            return successCount;
        }

        for (int i = 0; i < files.length; i++) {
            final File file = files[i];
            final String filename = file.getName();
            if (filename.contains("journal")) {
                continue;
            }
            if (mDiskCache != null) {
                try {
                    if (mDiskCache.remove(file.getName())) {
                        successCount++;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Log.e("@", "remove fail:" + file.getName(), e);
                    if (file.delete()) {
                        successCount++;
                    }
                }
            } else {
                if (file.delete()) {
                    successCount++;
                }
            }
            if (stopCondition != null && stopCondition.isStopRequested()) {
                break;
            }
        }
        flush();
        return successCount;
    }

    /**
     * Acts only when a cache is open at the current directory or can be re-opened. When free plus
     * used space is under 20 MiB it clears the whole cache if free space is at most 5 MiB. It then
     * resets the maximum size with the same clamp as initDiskCache.
     */
    private synchronized void trimCache(boolean forceClean) {
        if (!isCacheDirChanged() || initDiskCache()) {
            long freeSize = Math.max(0, FileUtils.getFreeSpace(getCacheDir().getAbsolutePath()));
            if (mDiskCache.size() + freeSize < MIN_CACHE_SIZE) {
                // Passes only with forceClean set and more than 60000 ms of elapsedRealtime since
                // the last pass.
                if (SystemClock.elapsedRealtime() - sLastClearTime > 60000 && forceClean) {
                    sLastClearTime = SystemClock.elapsedRealtime();
                    for (CacheListener listener : mListeners) {
                        mDiskCache.size();
                    }
                }
                // MIN_CACHE_SIZE / 4 is 5 MiB.
                if (freeSize <= MIN_CACHE_SIZE / 4) {
                    try {
                        mDiskCache.clear();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        Math.max(0, mDiskCache.getMaxSize() - mDiskCache.size());
                        for (CacheListener listener : mListeners) {
                        }
                    }
                }

            }
            // Recomputed after any clear, so the bound follows the new used size. For example, 0
            // used plus 3 MiB free gives 3 MiB, which is raised to 20 MiB.
            long maxSize = Math.min(mDiskCache.size() + freeSize, MAX_CACHE_SIZE);
            maxSize = Math.max(maxSize, MIN_CACHE_SIZE);
            mDiskCache.setMaxSize(maxSize);
        }
    }

    /**
     * Tracked bytes when a cache is open, otherwise the directory's size on disk.
     */
    private synchronized long size() {
        return mDiskCache != null ? mDiskCache.size() : FileUtils.getDirectorySize(getCacheDir());
    }

    /**
     * Uses the same threshold as openEditor: true when free plus used space is at least 20 MiB.
     */
    private boolean hasEnoughDiskSpace() {
        final long freeSize = Math.max(0, FileUtils.getFreeSpace(mDiskCache != null ? mDiskCache
                .getDirectory().getAbsolutePath() : getCacheDir().getAbsolutePath()));
        Log.d("@", "Free space: " + freeSize);
        final long requestMinSpace = MIN_CACHE_SIZE;
        return (freeSize + size()) >= requestMinSpace;
    }

    /**
     * Removes subdirectories and untracked files from the cache directory. It reaches the cache
     * through a weak reference and stops once the cache is collected or closed.
     */
    public static final class CleanupTask extends WeakHostTask<LruDiskCache> {
        public CleanupTask(LruDiskCache diskCache) {
            super(diskCache);
        }

        @Override
        protected final void doTask() {
            LruDiskCache diskCache = isHostAlive() ? mHost.get() : null;
            if (diskCache == null || diskCache.isClosed()) {
                return;
            }

            File cacheDir = diskCache.getDirectory();
            long cacheDirSize = FileUtils.getDirectorySize(cacheDir);
            // Nothing to do when the tracked size already covers the directory's size.
            if (diskCache.size() >= cacheDirSize) {
                return;
            }
            File[] files = cacheDir.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                try {
                    // Checked for each file, so closing the cache during the walk ends it.
                    if (diskCache.isClosed()) {
                        return;
                    }
                    if (file == null) {
                        continue;
                    }
                    // Subdirectories are emptied and then removed.
                    if (file.isDirectory()) {
                        try {
                            FileUtils.deleteContents(file);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        file.delete();
                    } else {
                        String filename = file.getName();
                        if (TextUtils.isEmpty(filename)) {
                            continue;
                        }
                        // A ".tmp" suffix is stripped so a temp file is judged by its entry's key.
                        // For example, "abc.tmp" is checked as "abc", while a bare ".tmp" is kept
                        // whole.
                        if (filename.endsWith(".tmp") && filename.length() > 4) {
                            filename = filename.substring(0, filename.length() - 4);
                        }
                        if (filename.contains("journal")) {
                            continue;
                        }
                        // A file is deleted when its name is not a valid key or the cache has no
                        // entry for it. A snapshot is opened only to test presence and is closed
                        // at once.
                        LruDiskCache.Snapshot snapshot =
                                LruDiskCache.isValidKey(filename) ? diskCache.get(filename) : null;
                        if (snapshot == null) {
                            file.delete();
                        } else {
                            snapshot.close();
                        }
                    }
                } catch (Throwable e) {
                    // A failure on one file is printed and the walk goes on.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Thrown by openEditor when free plus used space is below MIN_CACHE_SIZE.
     */
    public static class NoMoreDiskSpaceException extends IOException {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Stored form of a cached value. mJson is the value's own Gson JSON, and mExpireDate is the
     * epoch-millisecond time after which readCache ignores it.
     */
    static class CacheEntry implements Serializable {
        private static final long serialVersionUID = -5682307075359201485L;

        public final String mJson;
        public final long mExpireDate;

        public CacheEntry(String json, long expiredate) {
            mJson = json;
            mExpireDate = expiredate;
        }
    }
}
