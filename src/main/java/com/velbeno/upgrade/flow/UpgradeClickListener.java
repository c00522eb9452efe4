/*
 * Handles a tap on the upgrade button using the owner's shared fields. Taps are ignored while the
 * owner is paused. If no APK is ready the tap starts the download, and only forced upgrades then
 * subscribe to progress and show the bar. If an APK is ready the tap installs it.
 */
package com.velbeno.upgrade.flow;

import android.view.View;

final class UpgradeClickListener implements View.OnClickListener {

    private final UpgradeDialogContent owner;

    UpgradeClickListener(UpgradeDialogContent owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.isPaused) {
            return;
        }

        if (!owner.isApkReady) {
            owner.controller.startUpgrade();
            if (owner.info.mForceUpgrade) {
                owner.controller.addStateListener(owner);
                owner.mUpgradeButton.setVisibility(View.INVISIBLE);
                owner.mProgressContainer.setVisibility(View.VISIBLE);
            }
        } else {
            owner.controller.installApk(owner.mActivity);
        }
    }
}
