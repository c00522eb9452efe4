/*
 * Makes non-daemon, normal-priority threads named "<name>-<pool>-<thread>", where the pool number
 * is shared by all factories and the thread number counts within one factory. Each task is wrapped
 * so the new thread drops itself to Android background priority just before the task runs.
 */
package com.kwai.middleware.azeroth.a;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
  private static final AtomicInteger sPoolNumber = new AtomicInteger(1);
  private final ThreadGroup group;
  private final String namePrefix;
  private final AtomicInteger threadNumber = new AtomicInteger(1);

  public NamedThreadFactory(String name) {
    SecurityManager s = System.getSecurityManager();
    // Threads join the security manager's group when one is installed, otherwise the group of the
    // thread building the factory.
    group = s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
    // For example, a second factory built with "io" gets prefix "io-2-", and its threads are named
    // "io-2-1", "io-2-2" and so on.
    namePrefix = name + "-" + sPoolNumber.getAndIncrement() + "-";
  }

  @Override
  public final Thread newThread(Runnable r) {
    if (r == null) {
      // A null task becomes a no-op so a thread is still returned.
      r = () -> {
      };
    }
    PriorityRunnable priorityRunnable = new PriorityRunnable(r);
    final Thread t =
        new Thread(group, priorityRunnable, namePrefix + threadNumber.getAndIncrement(), 0);
    // New threads inherit daemon status and priority from the calling thread, so both are reset
    // here.
    if (t.isDaemon()) {
      t.setDaemon(false);
    }
    if (t.getPriority() != Thread.NORM_PRIORITY) {
      t.setPriority(Thread.NORM_PRIORITY);
    }
    return t;
  }

  // Sets the Android thread priority before running the task.
  final class PriorityRunnable implements Runnable {
    final Runnable task;
    final int priority;

    PriorityRunnable(Runnable task) {
      this.task = task;
      this.priority = Process.THREAD_PRIORITY_BACKGROUND;

    }

    @Override
    public final void run() {
      Process.setThreadPriority(priority);
      task.run();
    }
  }
}
