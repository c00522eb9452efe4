/*
 * Creates named, non-daemon threads at normal Java priority, whose task first lowers the Android
 * thread priority to background before running. Names take the form name-pool-thread. The pool
 * number counts factories across the process, and the thread number counts threads per factory.
 * For example, the second factory's first thread is named name-2-1.
 */
package com.kwai.kanas.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 优先级线程生成器
 */
public final class PriorityThreadFactory implements ThreadFactory {
    private static void reserved() {
    }

    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    public PriorityThreadFactory(String name) {
        SecurityManager securitymanager = System.getSecurityManager();
        group = (securitymanager != null) ? securitymanager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        namePrefix = name + "-" + poolNumber.getAndIncrement() + "-";
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        if (runnable == null) {
            // A null task is replaced by a no-op, so the wrapper still runs.
            runnable = PriorityThreadFactory::noOp;
        }
        runnable = new PriorityRunnable(runnable);
        // A stack size of 0 lets the platform use its default.
        Thread thread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0);
        if (thread.isDaemon())
            thread.setDaemon(false);
        if (thread.getPriority() != Thread.NORM_PRIORITY)
            thread.setPriority(Thread.NORM_PRIORITY);
        return thread;
    }

    static final void noOp() {
    }

    final class PriorityRunnable implements Runnable {
        final int priority;
        final Runnable runnable;

        PriorityRunnable(Runnable runnable) {
            this.runnable = runnable;
            priority = android.os.Process.THREAD_PRIORITY_BACKGROUND;
        }

        @Override
        public final void run() {
            // Runs inside the new thread, because this call sets the priority of the calling
            // thread.
            android.os.Process.setThreadPriority(priority);
            runnable.run();
        }
    }
}
