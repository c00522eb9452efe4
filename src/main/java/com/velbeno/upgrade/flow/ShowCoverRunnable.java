/*
 * Swaps the media area to the static cover image by hiding the owner's video view and placeholder
 * and showing its image view.
 */
package com.velbeno.upgrade.flow;

import android.view.View;

final class ShowCoverRunnable implements Runnable {

    private final UpgradeDialogContent owner;

    ShowCoverRunnable(UpgradeDialogContent owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.mVersionTextureView.setVisibility(View.GONE);
        owner.mPlaceHolder.setVisibility(View.GONE);
        owner.mVersionImageView.setVisibility(View.VISIBLE);
    }
}
