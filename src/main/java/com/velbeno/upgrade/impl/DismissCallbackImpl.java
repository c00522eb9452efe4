/*
 * UiUpdateListener that sets the holder's controller field to null each time the update fires.
 */
package com.velbeno.upgrade.impl;

final class DismissCallbackImpl implements UiUpdateListener {

    private final UpgradeManager2 holder;

    DismissCallbackImpl(UpgradeManager2 holder) {
        this.holder = holder;
    }

    @Override
    public void onUiUpdate() {
        holder.controller = null;
    }
}
