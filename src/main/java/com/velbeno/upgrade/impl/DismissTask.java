/*
 * Runnable that calls the manager's dismissCallback, reading the field when it runs rather than
 * when it is posted.
 */
package com.velbeno.upgrade.impl;

final class DismissTask implements Runnable {

    private final UpgradeManager manager;

    DismissTask(UpgradeManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.dismissCallback.onUiUpdate();
    }
}
