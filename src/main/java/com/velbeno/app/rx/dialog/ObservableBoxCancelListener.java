/*
 * Cancel callback for ObservableBox dialogs: sets the shared flag first, so the next emitted item
 * fails the stream, then passes the dialog on to the builder's own cancel listener when one is
 * set.
 */
package com.velbeno.app.rx.dialog;

import android.content.DialogInterface;

final class ObservableBoxCancelListener implements DialogInterface.OnCancelListener {

  private final ObservableBox.CancelFlag cancelFlag;
  private final ObservableBox.Builder builder;

  ObservableBoxCancelListener(ObservableBox.CancelFlag cancelFlag, ObservableBox.Builder builder) {
    this.cancelFlag = cancelFlag;
    this.builder = builder;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    cancelFlag.mCanceled = true;
    if (builder.mOnCancelListener != null) {
      builder.mOnCancelListener.onCancel(dialog);
    }
  }
}
