/*
 * Shared helpers for the finders: the default row cap, a storage-state check, and scheduler
 * helpers that subscribe on the io scheduler and deliver on the Android main thread.
 */
package com.velbeno.media.finder;

import android.os.Environment;
import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class MediaStoreUtils {

    /**
     * The default for MediaFinder.limit: the most rows one stream reads before filtering.
     */
    public static final int DEFAULT_LIMIT = 6000;

    private static SingleSource applyDefaultSchedulers(Single source) {
        // subscribeOn runs the upstream work on the io pool, and observeOn then delivers the
        // result on the main thread.
        return source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> SingleTransformer<T, T> getSchedulerTransformer() {
        return SchedulerTransformer.INSTANCE;
    }

    /**
     * Read-only media counts as mounted, so finders still query the external table when it cannot
     * be written.
     */
    public static boolean isExternalStorageMounted() {
        final String state = Environment.getExternalStorageState();
        return TextUtils.equals(Environment.MEDIA_MOUNTED, state) ||
                TextUtils.equals(Environment.MEDIA_MOUNTED_READ_ONLY, state);
    }
}
