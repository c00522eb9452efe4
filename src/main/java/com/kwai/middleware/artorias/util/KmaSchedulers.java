package com.kwai.middleware.artorias.util;

import com.kwai.middleware.azeroth.thread.AzerothClient;

import io.reactivex.ah;

public final class KmaSchedulers {
  /**
   * These are created once, when the class loads, and shared by all callers.
   */
  public static final ah mainScheduler = io.reactivex.a.b.a_2.bJw();
  public static final ah networkScheduler = io.reactivex.f.b.i(AzerothClient.newExecutor("networking-thread", 2));
  public static final ah cacheScheduler = io.reactivex.f.b
      .i(AzerothClient.getInstance().executor);
}
