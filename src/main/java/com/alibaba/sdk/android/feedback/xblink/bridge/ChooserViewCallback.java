/*
 * Keeps a reference to the owning ImageChooser while implementing ChooserListener; it adds no
 * methods.
 */
package com.alibaba.sdk.android.feedback.xblink.bridge;

final class ChooserViewCallback implements com.alibaba.sdk.android.feedback.xblink.view.ChooserListener {

    final ImageChooser owner;

    ChooserViewCallback(ImageChooser owner) {
        this.owner = owner;
    }

}
