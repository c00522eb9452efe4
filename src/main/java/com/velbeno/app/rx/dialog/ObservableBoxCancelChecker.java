/*
 * Throws ObservableBox.CancelException for any item once the dialog's cancel listener has set the
 * flag, failing the stream at its next emission.
 */
package com.velbeno.app.rx.dialog;

import io.reactivex.functions.Consumer;

final class ObservableBoxCancelChecker implements Consumer {

  private final ObservableBox.CancelFlag cancelFlag;

  ObservableBoxCancelChecker(ObservableBox.CancelFlag cancelFlag) {
    this.cancelFlag = cancelFlag;
  }

  @Override
  public final void accept(Object object) throws ObservableBox.CancelException {
    if (cancelFlag.mCanceled) {
      throw new ObservableBox.CancelException();
    }
  }
}
