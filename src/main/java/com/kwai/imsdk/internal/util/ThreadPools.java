package com.kwai.imsdk.internal.util;

import io.reactivex.ah;

import com.kwai.chat.sdk.async.AsyncExecutors;

import java.util.concurrent.Executors;

public final class ThreadPools {
    public static final ah TRAMPOLINE_SCHEDULER = io.reactivex.a.b.a_2.bJw();
    public static final ah NETWORK_SCHEDULER
            = io.reactivex.f.b.i(AsyncExecutors.newExecutor("networking-thread", 2));
    public static final ah IO_SCHEDULER = io.reactivex.f.b.i(AsyncExecutors.defaultExecutor());
    /**
     * Executors.newSingleThreadExecutor runs its tasks one at a time in submission order.
     */
    public static final ah SINGLE_SCHEDULER = io.reactivex.f.b.i(Executors.newSingleThreadExecutor());

}
