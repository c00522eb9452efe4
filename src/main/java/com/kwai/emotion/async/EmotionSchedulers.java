package com.kwai.emotion.async;

import com.kwai.emotion.executor.EmotionExecutor;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * WORKER runs the library's own work on its pool, NETWORK the requests, CALLBACK delivers results
 * to the caller on the main thread.
 */
public final class EmotionSchedulers {
    public static final Scheduler WORKER = Schedulers.from(EmotionExecutor.Holder.INSTANCE.internalExecutor);
    public static final Scheduler NETWORK = Schedulers.io();
    public static final Scheduler CALLBACK = AndroidSchedulers.mainThread();

    private EmotionSchedulers() {
    }
}
