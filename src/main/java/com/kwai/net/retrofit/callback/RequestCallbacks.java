/*
 * Shared RxJava callbacks that only log: one reports a finished request at debug level, the other
 * logs a failure with its stack trace as a warning.
 */
package com.kwai.net.retrofit.callback;

import android.util.Log;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/** The callbacks attached to every request's Observable: they log its end. */
public final class RequestCallbacks {

  private static final String TAG = "RetrofitRequest";

  public static final Action ON_COMPLETE = new Action() {
    @Override
    public void run() {
      Log.d(TAG, "request completed");
    }
  };

  public static final Consumer<Throwable> ON_ERROR = new Consumer<Throwable>() {
    @Override
    public void accept(Throwable throwable) {
      Log.w(TAG, "request failed", throwable);
    }
  };

  /**
   * No instances; the two constants are used directly.
   */
  private RequestCallbacks() {
  }
}
