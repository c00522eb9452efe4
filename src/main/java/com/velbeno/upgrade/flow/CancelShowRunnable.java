/*
 * Posted to the main handler after a media download is canceled; runs the controller's showDialog.
 */
package com.velbeno.upgrade.flow;

final class CancelShowRunnable implements Runnable {
    private final Skipped skipped;

    CancelShowRunnable(Skipped values) {
        skipped = values;
    }

    public final void run() {
        skipped.controller.showDialog();
    }
}
