package com.kwai.scheduling;

import com.kwai.async.KwaiSchedulers;

import io.reactivex.Scheduler;

/** Rx schedulers for SDK work: BACKGROUND is the shared background pool. */
public final class AppSchedulers {

  public static final Scheduler MAIN = KwaiSchedulers.MAIN;
  public static final Scheduler BACKGROUND = KwaiSchedulers.ASYNC;

  private AppSchedulers() {
  }
}
