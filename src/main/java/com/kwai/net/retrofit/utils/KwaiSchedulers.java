package com.kwai.net.retrofit.utils;

import io.reactivex.Scheduler;

/** The API thread scheduler under the name some callers use. */
public final class KwaiSchedulers {

  public static final Scheduler NETWORKING = ThreadSchedulers.API_THREAD;
  public static final Scheduler MAIN = ThreadSchedulers.MAIN_THREAD;

  private KwaiSchedulers() {
  }
}
