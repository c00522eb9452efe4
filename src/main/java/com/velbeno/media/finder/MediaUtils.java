package com.velbeno.media.finder;

import android.os.Environment;
import android.text.TextUtils;

import io.reactivex.ai;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ao;
import io.reactivex.ap;

public final class MediaUtils {
    /**
     * Same value as MediaFinder's default limit.
     */
    public static final int DEFAULT_LIMIT = 6000;

    private static ao applySchedulers(ai observable) {
        return observable.n(io.reactivex.f.b.byv()).m(AndroidSchedulers.mainThread());
    }

    private static <T> ap<T, T> getSchedulerTransformer() {
        return SchedulerTransformer.INSTANCE;
    }

    /**
     * Checks Environment's "mounted" and "mounted_ro" states. Read-only storage counts because the
     * finders only read.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return TextUtils.equals("mounted", state) || TextUtils.equals("mounted_ro", state);
    }
}
