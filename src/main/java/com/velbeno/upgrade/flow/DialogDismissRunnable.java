/*
 * Posted by notifyDismiss so that the dialog callback's refresh runs on the main looper's thread.
 */
package com.velbeno.upgrade.flow;

final class DialogDismissRunnable implements Runnable {
    private final UpgradeController2 controller;

    DialogDismissRunnable(UpgradeController2 values) {
        controller = values;
    }

    public final void run() {
        controller.dialogCallback.refresh();
    }
}
