/*
 * Supplies MemoryCacheParams for the image pipeline, sized from the per-app memory class that
 * ActivityManager reports. The system service is looked up once in the constructor. Each get call
 * recomputes the limits in three tiers: heaps below 32 MB, below 64 MB, and larger. The entry
 * count is fixed at 256 and both per-entry limits at Integer.MAX_VALUE, so only the two byte
 * budgets change between tiers.
 */
package com.velbeno.gifshow.image.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public final class BitmapPoolParamsSupplier implements Supplier<MemoryCacheParams> {

    private static final int MAX_BITMAP_COUNT = 256;
    private static final int MAX_BYTES_PER_ARRAY = Integer.MAX_VALUE;
    private static final int MAX_ENTRY_SIZE = Integer.MAX_VALUE;

    private final Context mContext;
    private final ActivityManager activityManager;

    @Override
    public final MemoryCacheParams get() {
        // getMemoryClass reports megabytes, and multiplying by 1024*1024 turns that into bytes;
        // for example, a memory class of 48 gives 50,331,648.
        final int maxHeapSize = Math.min(activityManager.getMemoryClass() * 1024 * 1024, Integer.MAX_VALUE);
        final int maxPoolSize;
        final int maxArrayPoolSize;
        if (maxHeapSize < 32 * 1024 * 1024) {
            maxPoolSize = 4 * 1024 * 1024;
            maxArrayPoolSize = 1024 * 1024;
        } else if (maxHeapSize < 64 * 1024 * 1024) {
            maxPoolSize = 6 * 1024 * 1024;
            maxArrayPoolSize = 2 * 1024 * 1024;
        } else {
            // Large heaps get a 20 MB base plus a tenth of the heap. For a 256 MB memory class
            // that is 20,971,520 + 26,843,545 = 47,815,065 bytes, with an array pool of 5,976,883
            // on API 23 or lower and 11,953,766 above it.
            int poolSize = 20 * 1024 * 1024 + (maxHeapSize / 10);
            maxPoolSize = poolSize;
            maxArrayPoolSize = (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) ? poolSize / 8 : poolSize / 4;
        }
        return new MemoryCacheParams(maxPoolSize, MAX_BITMAP_COUNT, maxArrayPoolSize, MAX_ENTRY_SIZE, MAX_ENTRY_SIZE);
    }

    public BitmapPoolParamsSupplier(Context context) {
        mContext = context;
        activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Works out the same tiered limits as get, step for step, only under longer variable names.
     */
    private MemoryCacheParams createPoolParams() {
        final int maxHeapSizeMb = activityManager.getMemoryClass();
        final int maxHeapSizeBytes = Math.min(maxHeapSizeMb * 1024 * 1024, Integer.MAX_VALUE);
        final int maxPoolSizeBytes;
        final int maxArrayPoolSizeBytes;

        if (maxHeapSizeBytes < 32 * 1024 * 1024) {
            maxPoolSizeBytes = 4 * 1024 * 1024;
            maxArrayPoolSizeBytes = 1024 * 1024;
        } else if (maxHeapSizeBytes < 64 * 1024 * 1024) {
            maxPoolSizeBytes = 6 * 1024 * 1024;
            maxArrayPoolSizeBytes = 2 * 1024 * 1024;
        } else {
            int poolSize = 20 * 1024 * 1024 + (maxHeapSizeBytes / 10);
            maxPoolSizeBytes = poolSize;
            maxArrayPoolSizeBytes = (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) ? poolSize / 8 : poolSize / 4;
        }

        return new MemoryCacheParams(
                maxPoolSizeBytes,
                MAX_BITMAP_COUNT,
                maxArrayPoolSizeBytes,
                MAX_ENTRY_SIZE,
                MAX_ENTRY_SIZE);
    }
}
