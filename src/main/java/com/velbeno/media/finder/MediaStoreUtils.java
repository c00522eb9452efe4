package com.velbeno.media.finder;

import android.os.Environment;
import android.text.TextUtils;

import io.reactivex.ai;
import io.reactivex.ao;
import io.reactivex.ap;

public final class MediaStoreUtils {

    /**
     * Default MediaFinder.limit: at most 6000 mapped rows across all cursors combined.
     */
    public static final int DEFAULT_LIMIT = 6000;

    private static ao applyDefaultSchedulers(ai source) {
        return source.n(io.reactivex.f.b.bMo()).m(io.reactivex.a.b.a_2.bJw());
    }

    private static <T> ap<T, T> getSchedulerTransformer() {
        return SchedulerTransformer.INSTANCE;
    }

    /**
     * Read-only media also counts, since the finders only query it.
     */
    public static boolean isExternalStorageMounted() {
        final String state = Environment.getExternalStorageState();
        return TextUtils.equals(Environment.MEDIA_MOUNTED, state) ||
                TextUtils.equals(Environment.MEDIA_MOUNTED_READ_ONLY, state);
    }
}
