package com.kuaishou.android.vader.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Thread executors, creating executors with named threads.
 */
public final class ThreadExecutors {
  /**
   * create a new thread executor with specific prefix name.
   *
   * @param name the creating executor prefix name
   * @return executor
   */
  public static ExecutorService createSingleThreadExecutor(String name) {
    // Each call creates a new factory, so each executor gets its own pool number, e.g. "io-1-1"
    // and then "io-2-1".
    return Executors.newSingleThreadExecutor(new NamedThreadFactory(name));
  }

  /**
   * Create a single thread scheduled executor with specific prefix name
   *
   * @param name the creating executor prefix name
   * @return executor
   */
  public static ScheduledExecutorService createSingleThreadScheduledExecutor(String name) {
    // Uses the same naming as above, with one thread for delayed or periodic tasks.
    return Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(name));
  }
}
