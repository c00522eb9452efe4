/*
 * Runnable that runs the listener's cancel handling; UpgradeManager posts it on the main looper.
 */
package com.velbeno.upgrade.impl;

final class CanceledTask implements Runnable {

    private final UpgradeManager.DownloadListenerImpl listener;

    CanceledTask(UpgradeManager.DownloadListenerImpl listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.handleCancel();
    }
}
