/*
 * Runnable that shows the upgrade dialog again with a new data source bound to the manager;
 * onRetry posts it after a delay.
 */
package com.velbeno.upgrade.impl;

final class RegisterDialogTask implements Runnable {

    private final UpgradeManager manager;

    RegisterDialogTask(UpgradeManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        UpgradeDialogFragment.show2(manager
                .new DialogSourceImpl());
    }
}
