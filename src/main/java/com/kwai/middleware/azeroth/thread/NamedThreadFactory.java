/*
 * Thread factory producing named, non-daemon Java threads at normal priority, whose body sets the
 * Android thread priority before running the task. A name joins the given prefix, a process-wide
 * pool number taken once per factory, and a per-factory thread counter. For example, if the second
 * factory built in the process is named io, it yields io-2-1, io-2-2, and so on.
 */
package com.kwai.middleware.azeroth.thread;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {

  private static final AtomicInteger sPoolNumber = new AtomicInteger(1);
  private final AtomicInteger threadNumber = new AtomicInteger(1);
  private final ThreadGroup group;
  private final String namePrefix;

  public NamedThreadFactory(String name) {
    SecurityManager s = System.getSecurityManager();
    // Uses the security manager's thread group when one is installed, otherwise the creating
    // thread's group.
    group = (s != null) ? s.getThreadGroup() :
        Thread.currentThread()
            .getThreadGroup();
    namePrefix = name + "-" + sPoolNumber.getAndIncrement() + "-";
  }

  @Override
  public final Thread newThread(Runnable r) {
    // A null task becomes a no-op, so the created thread still has something to run.
    final Runnable runnable = r != null ? r : () -> {};
    final PriorityRunnable priorityRunnable = new PriorityRunnable(runnable);
    // Stack size 0 leaves the choice to the platform default.
    final Thread t = new Thread(group, priorityRunnable, namePrefix + threadNumber.getAndIncrement(), 0);
    // A new thread inherits daemon status and priority from the thread that creates it, so both
    // are reset explicitly.
    if (t.isDaemon()) {
      t.setDaemon(false);
    }
    if (t.getPriority() != Thread.NORM_PRIORITY) {
      t.setPriority(Thread.NORM_PRIORITY);
    }
    return t;
  }

  final class PriorityRunnable implements Runnable {

    final Runnable runnable;
    final int priority;

    PriorityRunnable(Runnable runnable) {
      this.runnable = runnable;
      // This value is passed to Process.setThreadPriority, where larger values mean lower
      // scheduling priority.
      this.priority = 10;
    }

    @Override
    public final void run() {
      // Runs on the new thread itself, so it changes that thread's Linux priority, apart from the
      // Java priority set in newThread.
      Process.setThreadPriority(priority);
      runnable.run();
    }
  }
}
