/*
 * Implements an RxJava Throwable consumer whose accept builds text from the error.
 */
package com.kwai.imsdk.internal.util;

import io.reactivex.functions.Consumer;

public class ThrowableConsumer implements Consumer<Throwable> {
  @Override
  public void accept(Throwable throwable) throws Exception {
    new StringBuilder(" throwable ").append(throwable);
  }
}
