package com.kuaishou.android.vader.concurrent;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A named thread factory, used to set threads name and priority.
 * created threads are non-daemon with normal java priority and run their task
 * at background process priority.
 * thread name prefixed with specific name.
 */
public final class NamedThreadFactory implements ThreadFactory {
  /**
   * This counter is shared by all factories, so every factory gets a distinct pool number in its
   * prefix.
   */
  private static final AtomicInteger poolNumber = new AtomicInteger(1);
  private final ThreadGroup group;
  private final AtomicInteger threadNumber = new AtomicInteger(1);
  private final String namePrefix;

  /**
   * Creating a new thread factory with specific prefix name.
   *
   * @param namePrefix thread name prefix
   */
  public NamedThreadFactory(String namePrefix) {
    SecurityManager s = System.getSecurityManager();
    group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
    // For example, "upload" on the third factory created gives threads "upload-3-1", "upload-3-2".
    this.namePrefix = namePrefix + "-" + poolNumber.getAndIncrement() + "-";
  }

  @Override
  public final Thread newThread(Runnable r) {
    // A null task is replaced by a no-op, so a thread is still created.
    Runnable runnable = r == null ? new Runnable() {
      @Override
      public final void run() {
      }
    } : r;

    // A stack size of 0 leaves the choice to the VM.
    Thread t = new Thread(
        group, new PriorityRunnable(runnable),
        namePrefix + threadNumber.getAndIncrement(), 0);

    // New threads inherit daemon status and priority from the creating thread, so both are reset
    // here.
    if (t.isDaemon()) {
      t.setDaemon(false);
    }

    if (t.getPriority() != Thread.NORM_PRIORITY) {
      t.setPriority(Thread.NORM_PRIORITY);
    }
    return t;
  }

  final class PriorityRunnable implements Runnable {
    final Runnable task;
    final int priority;

    PriorityRunnable(Runnable task) {
      this.task = task;
      priority = Process.THREAD_PRIORITY_BACKGROUND;
    }

    @Override
    public final void run() {
      // This is set inside the thread because Process.setThreadPriority applies to the calling
      // thread.
      Process.setThreadPriority(priority);
      task.run();
    }
  }
}
