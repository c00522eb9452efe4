/*
 * A thread pool that prints the stack trace of any exception a task throws, after the task has
 * run.
 */
package com.kwai.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A ThreadPoolExecutor whose task failures are printed instead of lost silently. */
public class CustomThreadPoolExecutor extends ThreadPoolExecutor {

  public CustomThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
      TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
  }

  @Override
  protected void afterExecute(Runnable r, Throwable t) {
    super.afterExecute(r, t);
    // t is non-null only for tasks passed to execute; with submit, the Future captures the
    // exception and t arrives as null.
    if (t != null) {
      t.printStackTrace();
    }
  }
}
