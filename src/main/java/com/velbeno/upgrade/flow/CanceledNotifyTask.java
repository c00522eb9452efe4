/*
 * Runnable that moves a download cancellation onto the main thread by calling onCanceledState.
 */
package com.velbeno.upgrade.flow;

final class CanceledNotifyTask implements Runnable {
  private final UpgradeController.DownloadProgressListener owner;

  CanceledNotifyTask(UpgradeController.DownloadProgressListener owner) {
    this.owner = owner;
  }

  @Override public void run() {
    owner.onCanceledState();
  }
}
