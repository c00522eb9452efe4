/*
 * Lazily started, process-wide background HandlerThread with a shared Handler for posting work.
 * The first getInstance, getHandler, post or postDelayed call creates and starts the thread under
 * the class lock, then builds the handler on its looper. quit and quitSafely throw, so the looper
 * cannot be stopped through them.
 */
package com.kwai.middleware.azeroth.thread;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkerThread2 extends HandlerThread {

  private static WorkerThread2 sInstance;
  private static Handler sHandler;

  private WorkerThread2() {
    // The background priority is applied when the thread starts running.
    super("worker-handler", android.os.Process.THREAD_PRIORITY_BACKGROUND);
  }

  /**
   * Callers must hold the class lock; both getters take it, so sInstance and sHandler are set
   * together, once. start must come before getLooper, which blocks until the thread's looper
   * exists.
   */
  private static void ensureStarted() {
    if (sInstance == null) {
      sInstance = new WorkerThread2();
      sInstance.start();
      sHandler = new Handler(sInstance.getLooper());
    }
  }

  private static WorkerThread2 getInstance() {
    synchronized (WorkerThread2.class) {
      ensureStarted();
      return sInstance;
    }
  }

  private static Handler getHandler() {
    synchronized (WorkerThread2.class) {
      ensureStarted();
      return sHandler;
    }
  }


  private static void post(Runnable runnable) {
    getHandler().post(runnable);
  }

  /**
   * The delay is measured on the uptime clock, so time spent in deep sleep does not count.
   */
  private static void postDelayed(Runnable runnable, long delayMillis) {
    getHandler().postDelayed(runnable, delayMillis);
  }

  @Override
  public boolean quitSafely() {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean quit() {
    throw new UnsupportedOperationException();
  }
}
