/*
 * Runnable that delivers a finished download to the main thread by calling onSuccess.
 */
package com.velbeno.upgrade.flow;

final class CompleteNotifyTask implements Runnable {
  private final UpgradeController.DownloadProgressListener owner;

  CompleteNotifyTask(UpgradeController.DownloadProgressListener owner) {
    this.owner = owner;
  }

  @Override public void run() {
    owner.onSuccess();
  }
}
