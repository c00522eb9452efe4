/*
 * Calls dismissAllowingStateLoss on the given fragment when run; it is built through of and posted
 * to the main looper by DismissAction.
 */
package com.velbeno.app.rx.dialog;

import android.support.v4.app.ProgressFragment;

final class DismissRunnable implements Runnable {

  private final ProgressFragment fragment;

  private DismissRunnable(ProgressFragment fragment) {
    this.fragment = fragment;
  }

  static Runnable of(ProgressFragment fragment) {
    return new DismissRunnable(fragment);
  }

  @Override
  public final void run() {
    fragment.dismissAllowingStateLoss();
  }
}
