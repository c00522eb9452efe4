package com.kwai.async;

import com.kwai.concurrent.ThreadPools;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Rx schedulers over the app's pools. */
public final class KwaiSchedulers {

  public static final Scheduler MAIN = AndroidSchedulers.mainThread();
  public static final Scheduler ASYNC = Schedulers.from(Async.sharedExecutor());
  public static final Scheduler NETWORKING =
      Schedulers.from(ThreadPools.fixedThreadPool("networking", 4));

  private KwaiSchedulers() {
  }
}
