/*
 * Carries a result code to the main thread, where run hands it to the controller's progress
 * listener through onResult.
 */
package com.velbeno.upgrade.flow;

final class CodeReportRunnable implements Runnable {
    private final int code;
    private final UpgradeController2 controller;

    CodeReportRunnable(UpgradeController2 controller, int code) {
        this.controller = controller;
        this.code = code;
    }

    public final void run() {
        controller.callback.onResult(code);
    }
}
