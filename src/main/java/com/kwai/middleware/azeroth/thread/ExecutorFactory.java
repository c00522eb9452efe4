package com.kwai.middleware.azeroth.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Executors with a named worker thread over a queue the caller chooses (e.g. a bounded one). */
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
}
