/*
 * Posted after a media download error; showDialog still runs, on the main thread.
 */
package com.velbeno.upgrade.flow;

final class ErrorShowRunnable implements Runnable {
    private final Skipped skipped;

    ErrorShowRunnable(Skipped values) {
        skipped = values;
    }

    public final void run() {
        skipped.controller.showDialog();
    }
}
