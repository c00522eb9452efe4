/*
 * Error step for a user-info request: runs the base ThrowableConsumer handling, then, when a
 * callback exists, reports code -1 with the throwable's message, or an empty message for a null
 * throwable.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.ResultCallback;
import com.kwai.imsdk.internal.util.ThrowableConsumer;

public final class UserInfoErrorConsumer extends ThrowableConsumer {
  final ImManagerInternal owner;
  public UserInfoErrorConsumer(ImManagerInternal owner,ResultCallback resultCallback) {this.owner=owner;
    this.callback=resultCallback;
  }
  final ResultCallback callback;
  @Override
  public void accept(Throwable value) throws Exception {
    super.accept(value);
    if (callback != null) {
      callback.onError(-1, value != null ? value.getMessage() : "");
    }

  }
}
