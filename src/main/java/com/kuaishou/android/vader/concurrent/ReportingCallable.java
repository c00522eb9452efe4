/*
 * Wraps a Callable so that any Exception it throws is passed to the VaderLogger and swallowed
 * instead of propagating to the caller.
 */
package com.kuaishou.android.vader.concurrent;

import com.kuaishou.android.vader.VaderLogger;

import java.util.concurrent.Callable;

/**
 * The reporting callable
 */
public final class ReportingCallable<V> implements Callable<V> {
  private final VaderLogger reporter;
  private final Callable<V> callable;

  public ReportingCallable(VaderLogger reporter, Callable<V> callable) {
    this.reporter = reporter;
    this.callable = callable;
  }

  @Override
  public final V call() throws Exception {
    try {
      return callable.call();
    } catch (Exception e) {
      reporter.reportError(e);
    }
    // Reached only after an error was reported, so a null result can mean either failure or a
    // callable that returned null.
    return null;
  }
}
