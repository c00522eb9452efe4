/*
 * Used as a doFinally action, so it may run on whichever thread terminates or disposes the stream;
 * posting to the main looper moves the dismissal there.
 */
package com.velbeno.app.rx.dialog;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ProgressFragment;

// dismiss on the main thread
final class DismissAction implements io.reactivex.functions.Action {

  private final ProgressFragment fragment;

  DismissAction(ProgressFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(DismissRunnable.of(fragment));
  }
}
