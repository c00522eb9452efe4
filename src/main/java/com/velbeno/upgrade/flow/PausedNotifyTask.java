/*
 * Runnable that moves a paused-download event onto the main thread via notifyPaused.
 */
package com.velbeno.upgrade.flow;

final class PausedNotifyTask implements Runnable {
  private final UpgradeController.DownloadProgressListener owner;

  PausedNotifyTask(UpgradeController.DownloadProgressListener owner) {
    this.owner = owner;
  }

  @Override public void run() {
    owner.notifyPaused();
  }
}
