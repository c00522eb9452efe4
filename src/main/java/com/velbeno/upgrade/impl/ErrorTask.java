/*
 * Runnable that runs the listener's error handling; UpgradeManager posts it on the main looper.
 */
package com.velbeno.upgrade.impl;

final class ErrorTask implements Runnable {

    private final UpgradeManager.DownloadListenerImpl listener;

    ErrorTask(UpgradeManager.DownloadListenerImpl listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.handleError();
    }
}
