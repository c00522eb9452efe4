package com.kwai.imsdk.internal;

import com.kwai.imsdk.ResultCallback;
import com.kwai.imsdk.internal.util.ThrowableConsumer;

public final class UserInfoErrorConsumer extends ThrowableConsumer {
  final ImManagerInternal $owner;
  public UserInfoErrorConsumer(ImManagerInternal uploadTokenprovider,ResultCallback resultCallback) {this.$owner=uploadTokenprovider;
    this.val$callback=resultCallback;
  }
  final ResultCallback val$callback;
  @Override
  public void accept(Throwable value) throws Exception {
    super.accept(value);
    if (val$callback != null) {
      val$callback.onError(-1, value != null ? value.getMessage() : "");
    }

  }
}
