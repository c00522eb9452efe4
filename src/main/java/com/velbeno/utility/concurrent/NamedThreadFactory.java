/*
 * Creates non-daemon, normal-priority threads whose names come from a given prefix, a process-wide
 * pool counter and a per-factory thread counter. Each task is wrapped, so a started thread first
 * sets its own OS-level priority through android.os.Process and then runs the task.
 */
package com.velbeno.utility.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final String namePrefix;

    public NamedThreadFactory(String name) {
        SecurityManager securityManager = System.getSecurityManager();
        this.group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        // POOL_NUMBER is static, so each new factory takes the next number: a first factory named
        // io gives io-1-1, io-1-2, and a second gives io-2-1.
        this.namePrefix = name + "-" + POOL_NUMBER.getAndIncrement() + "-";
    }

    public final Thread newThread(Runnable runnable) {
        if (runnable == null) {
            runnable = () -> {};
        }

        Runnable priorityRunnable = new PriorityRunnable(runnable);
        // A stack size of 0 leaves the choice to the VM. New threads inherit daemon status and
        // priority from the creating thread, hence the resets below.
        Thread thread = new Thread(group, priorityRunnable, namePrefix + threadNumber.getAndIncrement(), 0);
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }

        if (thread.getPriority() != Thread.NORM_PRIORITY) {
            thread.setPriority(Thread.NORM_PRIORITY);
        }

        return thread;
    }

    final class PriorityRunnable implements Runnable {
        final Runnable delegate;
        final int priority;

        PriorityRunnable(Runnable runnable) {
            this.delegate = runnable;
            this.priority = 10;
        }

        public final void run() {
            // This sets the OS priority of the thread actually running, separate from the Java
            // priority set in newThread.
            android.os.Process.setThreadPriority(this.priority);
            this.delegate.run();
        }
    }
}
