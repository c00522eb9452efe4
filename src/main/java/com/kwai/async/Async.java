package com.kwai.async;

import com.kwai.concurrent.ThreadPools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/** Runs work off the main thread on the shared pool, or on a new named single thread. */
public final class Async {

  private Async() {
  }

  public static ExecutorService sharedExecutor() {
    return ThreadPools.defaultThreadPool();
  }

  public static void execute(Runnable runnable) {
    sharedExecutor().execute(runnable);
  }

  public static Future<?> submit(Runnable runnable) {
    return sharedExecutor().submit(runnable);
  }

  /** A new executor that runs its tasks one at a time, in order, on a thread named {@code name}. */
  public static ExecutorService newExecutor(String name) {
    return ThreadPools.namedThreadPool(name);
  }
}
