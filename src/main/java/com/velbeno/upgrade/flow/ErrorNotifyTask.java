/*
 * Runnable that moves a download error onto the main thread by calling onFailure.
 */
package com.velbeno.upgrade.flow;

final class ErrorNotifyTask implements Runnable {
  private final UpgradeController.DownloadProgressListener owner;

  ErrorNotifyTask(UpgradeController.DownloadProgressListener owner) {
    this.owner = owner;
  }

  @Override public void run() {
    owner.onFailure();
  }
}
