package com.kwai.middleware.azeroth.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Executors of named worker threads: one over a queue the caller chooses (e.g. a bounded one), or a pool. */
public final class ExecutorFactory {

  private ExecutorFactory() {
  }

  /** One worker thread named {@code name}, taking tasks from {@code queue} in its order. */
  public static ExecutorService newExecutor(String name, BlockingQueue<Runnable> queue) {
    ThreadPoolExecutor executor =
        new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, queue, new NamedThreadFactory(name));
    executor.allowCoreThreadTimeOut(true);
    return executor;
  }

  /** A pool of {@code threads} named threads whose idle threads end after a minute. */
  public static ExecutorService newExecutor(String name, int threads) {
    ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(name));
    executor.allowCoreThreadTimeOut(true);
    return executor;
  }
}
