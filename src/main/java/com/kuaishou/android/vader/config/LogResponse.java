/*
 * Carries the next request period in milliseconds and a log policy; the policy getter falls back
 * to LogPolicy.NORMAL when none is set.
 */
package com.kuaishou.android.vader.config;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

/**
 * log response contains nextRequestPeriodInMs and logPolicy
 */
@Keep
public class LogResponse {
  /**
   * Boxed Long so that null can mean no period was supplied.
   */
  @Nullable
  public Long nextRequestPeriodInMs;

  @Nullable
  private LogPolicy logPolicy;

  @NonNull
  public LogPolicy getLogPolicy() {
    return logPolicy == null ? LogPolicy.NORMAL : logPolicy;
  }

  /**
   * The primitive argument is boxed, so instances built here have a non-null period.
   */
  @VisibleForTesting
  public LogResponse(long testNextRequestPeriodInMs, @Nullable LogPolicy merge) {
    this.nextRequestPeriodInMs = testNextRequestPeriodInMs;
    this.logPolicy = merge;
  }
}
