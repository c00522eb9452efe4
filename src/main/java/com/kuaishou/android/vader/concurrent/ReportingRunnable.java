package com.kuaishou.android.vader.concurrent;

import com.kuaishou.android.vader.VaderLogger;

/**
 * Wrapper a {@link Runnable} to provide error report when unexpected exceptions appeared.
 */
public final class ReportingRunnable implements Runnable {
  private final VaderLogger reporter;
  private final Runnable runnable;

  public ReportingRunnable(VaderLogger reporter, Runnable runnable) {
    this.reporter = reporter;
    this.runnable = runnable;
  }

  /**
   * Exceptions are reported and not rethrown, so the calling thread keeps going. Errors still
   * propagate.
   */
  @Override
  public final void run() {
    try {
      runnable.run();
    } catch (Exception e) {
      reporter.reportError(e);
    }
  }
}
