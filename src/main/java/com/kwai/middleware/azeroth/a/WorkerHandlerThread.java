/*
 * Lazily starts one shared background HandlerThread and a Handler bound to its looper. Both are
 * created together under the class lock the first time either accessor runs. quit and quitSafely
 * throw, so the shared looper cannot be stopped through this class.
 */
package com.kwai.middleware.azeroth.a;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class WorkerHandlerThread extends HandlerThread {
  private static WorkerHandlerThread sInstance;
  private static Handler sHandler;

  private WorkerHandlerThread() {
    super("worker-handler", Process.THREAD_PRIORITY_BACKGROUND);
  }

  private static void ensureStarted() {
    // This method does no locking of its own; both callers hold the class lock, so only one thread
    // and one handler are made.
    if (sInstance == null) {
      sInstance = new WorkerHandlerThread();
      sInstance.start();
      // getLooper waits until the started thread has prepared its looper, so the handler is bound
      // to a live looper.
      sHandler = new Handler(sInstance.getLooper());
    }
  }

  private static WorkerHandlerThread getInstance() {
    synchronized (WorkerHandlerThread.class) {
      ensureStarted();
      return sInstance;
    }
  }

  private static Handler getHandler() {
    synchronized (WorkerHandlerThread.class) {
      ensureStarted();
      return sHandler;
    }
  }

  private static void post(Runnable r) {
    getHandler().post(r);
  }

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
