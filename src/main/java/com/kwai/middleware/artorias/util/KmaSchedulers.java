package com.kwai.middleware.artorias.util;

import com.kwai.middleware.azeroth.AzerothClient;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class KmaSchedulers {
  /**
   * These are created once, when the class loads, and shared by all callers.
   */
  public static final Scheduler mainScheduler = AndroidSchedulers.mainThread();
  public static final Scheduler networkScheduler = Schedulers.from(AzerothClient.newExecutor("networking-thread", 2));
  public static final Scheduler cacheScheduler = Schedulers
      .from(AzerothClient.getInstance().executor);
}
