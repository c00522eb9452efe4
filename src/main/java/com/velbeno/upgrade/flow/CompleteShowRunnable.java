/*
 * Posted to the main handler once a media download completes; runs the controller's showDialog.
 */
package com.velbeno.upgrade.flow;

final class CompleteShowRunnable implements Runnable {
    private final Skipped skipped;

    CompleteShowRunnable(Skipped values) {
        skipped = values;
    }

    public final void run() {
        skipped.controller.showDialog();
    }
}
