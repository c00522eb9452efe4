package com.kwai.emotion.executor;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The emotion library's background threads: one shared pool for its own work (downloads, unzip,
 * database writes) and a single thread that logs slow tasks reported by a MonitoringThreadPool.
 */
public final class EmotionExecutor {
    private static final String TAG = "EmotionExecutor";

    public final ExecutorService internalExecutor = createExecutor("emotion-worker", 4);
    public final ExecutorService monitorExecutor = Executors.newSingleThreadExecutor(namedFactory("emotion-monitor"));

    private EmotionExecutor() {
    }

    public static final class Holder {
        public static final EmotionExecutor INSTANCE = new EmotionExecutor();
    }

    /**
     * A pool of threads named name-N, up to threads in parallel; idle threads end after 60 s.
     */
    public static ExecutorService createExecutor(String name, int threads) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), namedFactory(name));
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    public static void submit(Runnable task) {
        Holder.INSTANCE.internalExecutor.execute(task);
    }

    void monitor(String source, String threadName, int describeCost, int costTime) {
        Log.w(TAG, "slow task " + source + " on " + threadName + ": " + costTime + " ms (describe "
                + describeCost + " ms)");
    }

    private static ThreadFactory namedFactory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
