/*
 * Base class for app components that hook application startup through `onAttachBaseContext` and
 * `onApplicationCreate`. It also gives them one shared executor for background work. Work can run
 * right away or after 5 or 10 seconds counted on the main looper.
 */
package com.kwai.app.lifecycle;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AppModule {
    /**
     * The pool has one thread at most and an unbounded queue, so all submitted tasks run serially
     * in order. The worker ends after one idle second.
     */
    static final ExecutorService executor = new ThreadPoolExecutor(0, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private static final long shortDelayMs = 5000L;
    private static final long longDelayMs = 10000L;

    public static void runInBackground(Runnable r) {
        AppModule.executor.submit(r);
    }

    private static void postWithShortDelay(final Runnable r) {
        // The delay runs on the main looper, and only the hand-off happens there; the task itself
        // runs on the executor thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                AppModule.executor.submit(r);
            }
        }, shortDelayMs);
    }

    private void postWithLongDelay(final Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                AppModule.executor.submit(r);
            }
        }, longDelayMs);
    }

    public void onAttachBaseContext(Context base) {
    }

    public void onApplicationCreate(Application app) {
    }
}
