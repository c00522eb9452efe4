/*
 * Switches the media area to the static image when run: it hides the given content's video texture
 * and placeholder and shows its image view.
 */
package com.velbeno.upgrade.flow;

import android.view.View;

final class ErrorFallbackRunnable implements Runnable {

    private final UpgradeDialogContent listener;

    ErrorFallbackRunnable(UpgradeDialogContent listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.mVersionTextureView.setVisibility(View.GONE);
        listener.mPlaceHolder.setVisibility(View.GONE);
        listener.mVersionImageView.setVisibility(View.VISIBLE);
    }
}
