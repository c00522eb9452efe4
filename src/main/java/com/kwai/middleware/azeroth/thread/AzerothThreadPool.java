package com.kwai.middleware.azeroth.thread;


import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * The shared worker pool of the Azeroth SDKs (file and package work off the main thread).
 */
public final class AzerothThreadPool {
  private static final ExecutorService POOL = ExecutorFactory.newExecutor("azeroth-pool", 4);

  private AzerothThreadPool() {
  }

  public static Future<?> submit(Runnable task) {
    return POOL.submit(task);
  }
}
