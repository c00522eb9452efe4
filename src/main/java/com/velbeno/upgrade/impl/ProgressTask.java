/*
 * Runnable carrying one progress value captured when it is posted, so each update hands its own
 * percentage to the listener.
 */
package com.velbeno.upgrade.impl;

final class ProgressTask implements Runnable {

    private final UpgradeManager.DownloadListenerImpl listener;
    private final int progress;

    ProgressTask(UpgradeManager.DownloadListenerImpl listener, int progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        listener.notifyProgress(progress);
    }
}
