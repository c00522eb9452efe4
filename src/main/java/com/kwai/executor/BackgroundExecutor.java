package com.kwai.executor;

import com.kwai.async.Async;

import java.util.concurrent.Future;

/** Runs work on the shared background pool. */
public final class BackgroundExecutor {

  private BackgroundExecutor() {
  }

  public static void execute(Runnable runnable) {
    Async.execute(runnable);
  }

  public static Future<?> submit(Runnable runnable) {
    return Async.submit(runnable);
  }
}
