/*
 * Runnable that, after a pause, lets the listener dismiss the manager unless the upgrade is
 * forced.
 */
package com.velbeno.upgrade.impl;

final class PausedTask implements Runnable {
    private final UpgradeManager.DownloadListenerImpl listener;

    PausedTask(UpgradeManager.DownloadListenerImpl listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.dismissIfOptional();
    }
}
