/*
 * Holds the shared RxJava schedulers: the Android main thread, a networking executor, the SDK's
 * default async executor and a single-thread executor. Work on MESSAGE_SCHEDULER therefore runs
 * one task at a time, in submission order.
 */
package com.kwai.imsdk.internal.util;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.kwai.chat.sdk.async.AsyncExecutors;

import java.util.concurrent.Executors;

public final class ThreadPools {
    public static final Scheduler TRAMPOLINE_SCHEDULER = AndroidSchedulers.mainThread();
    public static final Scheduler NETWORK_SCHEDULER
            = Schedulers.from(AsyncExecutors.newExecutor("networking-thread", 2));
    public static final Scheduler IO_SCHEDULER = Schedulers.from(AsyncExecutors.defaultExecutor());
    public static final Scheduler MESSAGE_SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor());

}
