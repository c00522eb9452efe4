/*
 * Carries one progress value from the download callback to the main thread, where notifyProgress
 * passes it to the state listeners.
 */
package com.velbeno.upgrade.flow;

final class ProgressNotifyTask implements Runnable {
  private final UpgradeController.DownloadProgressListener owner;
  private final int progress;

  ProgressNotifyTask(UpgradeController.DownloadProgressListener owner, int progress) {
    this.owner = owner;
    this.progress = progress;
  }

  @Override public void run() {
    owner.notifyProgress(progress);
  }
}
