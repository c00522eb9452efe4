/*
 * Makes fixed-size pools whose daemon threads are named name-1, name-2 and so on. It also keeps
 * one shared four-thread pool, which defaultExecutor, getExecutor and submit all return or use.
 */
package com.kwai.chat.sdk.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The IM SDK's thread pools: a shared default pool and named pools on request.
 */
public class AsyncExecutors {

    /**
     * Built when the class loads and never shut down; its daemon threads do not keep the process
     * alive.
     */
    private static final ExecutorService DEFAULT = newExecutor("imsdk-async", 4);

    public static ExecutorService newExecutor(final String name, int threads) {
        final AtomicInteger count = new AtomicInteger();
        // A thread count below 1 is raised to 1.
        return Executors.newFixedThreadPool(Math.max(1, threads), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Each pool has its own counter, so numbering restarts at 1 for every pool.
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static ExecutorService defaultExecutor() {
        return DEFAULT;
    }

    public static ExecutorService getExecutor() {
        return DEFAULT;
    }

    public static Future<?> submit(Runnable runnable) {
        return DEFAULT.submit(runnable);
    }
}
