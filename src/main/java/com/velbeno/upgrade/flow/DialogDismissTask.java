/*
 * Runnable posted by the controller's foreground check to dismiss the upgrade dialog for the given
 * activity on the main thread.
 */
package com.velbeno.upgrade.flow;

import android.app.Activity;

final class DialogDismissTask implements Runnable {
  private final UpgradeController controller;
  private final Activity activity;

  DialogDismissTask(UpgradeController controller, Activity activity) {
    this.controller = controller;
    this.activity = activity;
  }

  @Override public void run() {
    UpgradeHelper.dismissDialog(activity);
  }
}
