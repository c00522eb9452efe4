/*
 * Cancel callback for RxLoadingTransformer dialogs: marks the flag of one apply call so the next
 * item fails the stream, then passes the dialog to the builder's cancel listener, looked up
 * through the transformer when the cancel happens.
 */
package com.velbeno.app.rx.dialog;

import android.content.DialogInterface;

final class TransformerCancelListener implements DialogInterface.OnCancelListener {

  private final RxLoadingTransformer transformer;
  private final RxLoadingTransformer.CancelFlag cancelFlag;

  TransformerCancelListener(RxLoadingTransformer transformer, RxLoadingTransformer.CancelFlag cancelFlag) {
    this.transformer = transformer;
    this.cancelFlag = cancelFlag;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    cancelFlag.mCanceled = true;
    if (transformer.builder.mOnCancelListener != null) {
      transformer.builder.mOnCancelListener.onCancel(dialog);
    }
  }
}
