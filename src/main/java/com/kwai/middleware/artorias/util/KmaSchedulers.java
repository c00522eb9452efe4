/*
 * Shared RxJava schedulers: main-thread delivery, a two-thread pool for network calls and cache
 * work on Azeroth's executor. They are built when the class first loads, so Azeroth.get() must be
 * ready by then.
 */
package com.kwai.middleware.artorias.util;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.thread.ExecutorFactory;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class KmaSchedulers {
  public static final Scheduler mainScheduler = AndroidSchedulers.mainThread();
  public static final Scheduler networkScheduler = Schedulers.from(ExecutorFactory.newExecutor("networking-thread", 2));
  public static final Scheduler cacheScheduler = Schedulers
      .from(Azeroth.get().executor);
}
