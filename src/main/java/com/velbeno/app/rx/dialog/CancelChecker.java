/*
 * Runs on each emitted item and throws CancelException once the shared flag is set, which RxJava
 * turns into an error that ends the stream.
 */
package com.velbeno.app.rx.dialog;

import io.reactivex.functions.Consumer;

final class CancelChecker implements Consumer<Object> {

  private final RxLoadingTransformer.CancelFlag cancelFlag;

  CancelChecker(RxLoadingTransformer.CancelFlag cancelFlag) {
    this.cancelFlag = cancelFlag;
  }

  @Override
  public final void accept(Object object) throws RxLoadingTransformer.CancelException {
    if (cancelFlag.mCanceled) {
      throw new RxLoadingTransformer.CancelException();
    }
  }
}
