/*
 * Builds fixed-size pools on CustomThreadPoolExecutor, with unbounded queues and named daemon
 * threads that end after a minute idle. defaultThreadPool lazily creates one shared pool sized to
 * the CPU count.
 */
package com.kwai.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Thread pools with named daemon threads; idle core threads time out. */
public final class ThreadPools {

  private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
  /**
   * volatile lets the double-checked locking below publish a fully built pool to other threads.
   */
  private static volatile ExecutorService sDefaultPool;

  private ThreadPools() {
  }

  /** The shared pool for short background work. */
  public static ExecutorService defaultThreadPool() {
    if (sDefaultPool == null) {
      synchronized (ThreadPools.class) {
        if (sDefaultPool == null) {
          // Eight cores give 8 threads; one core still gives 2.
          sDefaultPool = fixedThreadPool("default-pool", Math.max(2, CPU_COUNT));
        }
      }
    }
    return sDefaultPool;
  }

  public static ExecutorService fixedThreadPool(String name, int threads) {
    // Because core equals max and the queue is unbounded, the pool never grows past threads; extra
    // tasks wait in the queue.
    CustomThreadPoolExecutor executor = new CustomThreadPoolExecutor(threads, threads, 1,
        TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(), threadFactory(name));
    // Core threads also time out, so an idle pool holds no threads at all.
    executor.allowCoreThreadTimeOut(true);
    return executor;
  }

  /** A single-threaded pool with the given thread name. */
  public static ExecutorService namedThreadPool(String name) {
    return fixedThreadPool(name, 1);
  }

  static ThreadFactory threadFactory(final String name) {
    final AtomicInteger count = new AtomicInteger();
    return new ThreadFactory() {
      @Override
      public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
      }
    };
  }
}
