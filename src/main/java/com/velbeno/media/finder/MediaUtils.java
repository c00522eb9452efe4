/*
 * Holds helpers for media lookups: a default row limit, scheduler wiring for Single sources and a
 * check for whether external storage can be read.
 */
package com.velbeno.media.finder;

import android.os.Environment;
import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class MediaUtils {
    public static final int DEFAULT_LIMIT = 6000;

    /**
     * Work runs on the io scheduler and results arrive on the Android main thread.
     */
    private static SingleSource applySchedulers(Single source) {
        return source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> SingleTransformer<T, T> getSchedulerTransformer() {
        return SchedulerTransformer.INSTANCE;
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // These strings are the mounted and read-only mounted storage states. Both count as
        // available here, so a read-only card still returns true. TextUtils.equals also tolerates
        // a null state.
        return TextUtils.equals("mounted", state) || TextUtils.equals("mounted_ro", state);
    }
}
