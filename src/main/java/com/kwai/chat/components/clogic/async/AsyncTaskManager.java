/*
 * Keeps two static executors. submitUrgentTask hands work to a cached pool that starts threads as
 * needed. schedule puts a MyScheduledRunnable on a single-thread scheduler and keeps the returned
 * future inside the runnable, so a later schedule or removeScheduleRunnable can cancel that
 * pending run.
 */
package com.kwai.chat.components.clogic.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Background work: urgent tasks on a cached pool, delayed tasks on a scheduler. A scheduled
 * runnable can be removed before it runs.
 */
public class AsyncTaskManager {

    private static final ExecutorService URGENT = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor();

    public static void submitUrgentTask(Runnable runnable) {
        if (runnable != null) {
            URGENT.execute(runnable);
        }
    }

    public static void schedule(MyScheduledRunnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        // Locking on the runnable guards its future field. Any earlier pending run is cancelled
        // first, so scheduling r at 1000 ms and then at 200 ms gives one run after 200 ms, unless
        // the first run had already begun.
        synchronized (runnable) {
            runnable.cancel();
            runnable.future = SCHEDULER.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
        }
    }

    public static void removeScheduleRunnable(MyScheduledRunnable runnable) {
        if (runnable != null) {
            synchronized (runnable) {
                runnable.cancel();
            }
        }
    }

    /** A runnable for schedule; its work goes in scheduledRun. */
    public abstract static class MyScheduledRunnable implements Runnable {
        private ScheduledFuture<?> future;

        private void cancel() {
            if (future != null) {
                // With false, a run that is already in progress is not interrupted.
                future.cancel(false);
                future = null;
            }
        }

        @Override
        public final void run() {
            scheduledRun();
        }

        public abstract void scheduledRun();
    }
}
