/*
 * Runnable that runs the listener's success handling; UpgradeManager posts it on the main looper.
 */
package com.velbeno.upgrade.impl;

final class CompleteTask implements Runnable {

    private final UpgradeManager.DownloadListenerImpl listener;

    CompleteTask(UpgradeManager.DownloadListenerImpl listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.handleSuccess();
    }
}
