/*
 * Cancels the upgrade through the owning content's controller when the close button is tapped, and
 * ignores taps while the owner is paused.
 */
package com.velbeno.upgrade.flow;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private final UpgradeDialogContent owner;

    CloseClickListener(UpgradeDialogContent owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.isPaused) {
            return;
        }
        owner.controller.cancelUpgrade();
    }
}
