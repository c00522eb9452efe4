/*
 * Handles an error from a reactive chain: the base consumer processes the throwable first, then
 * the callback, if present, receives error code -1 and the throwable's message.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.ResultCallback;
import com.kwai.imsdk.internal.util.ThrowableConsumer;

public final class FailureCallbackConsumer extends ThrowableConsumer { final ImManagerInternal owner; public FailureCallbackConsumer(ImManagerInternal owner,ResultCallback resultCallback) {this.owner=owner;
    this.callback=resultCallback;
  }
  
  final ResultCallback callback;
  public void accept(Throwable value) throws Exception {
    super.accept(value);
    if (this.callback != null) {
      // A null throwable gives an empty message instead of a NullPointerException.
      this.callback.onError(-1, value != null ? value.getMessage() : "");
    }

  }
}
