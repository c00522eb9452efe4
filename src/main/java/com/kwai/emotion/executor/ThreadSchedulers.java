package com.kwai.emotion.executor;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * EmotionLib 缺省的线程池
 *
 */
public final class ThreadSchedulers {

    /**
     * 主线程池
     */
    public static final Scheduler mainThread =
            AndroidSchedulers.mainThread();
    /**
     * 网络线程池
     */
    public static final Scheduler apiThread =
            Schedulers.from(EmotionExecutor.createExecutor("retrofit-api-thread", 4));
    /**
     * 默认线程池
     */
    public static final Scheduler defaultThread =
            Schedulers.from(EmotionExecutor.Holder.INSTANCE.internalExecutor);
}
