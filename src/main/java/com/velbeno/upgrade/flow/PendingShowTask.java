/*
 * Runnable posted by finish so the controller's update callback refreshes on the main thread.
 */
package com.velbeno.upgrade.flow;

final class PendingShowTask implements Runnable {
  private final UpgradeController controller;

  PendingShowTask(UpgradeController controller) {
    this.controller = controller;
  }

  @Override public void run() {
    controller.view.refresh();
  }
}
