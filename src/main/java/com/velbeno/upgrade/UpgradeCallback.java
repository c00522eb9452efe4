package com.velbeno.upgrade;

import android.support.annotation.UiThread;

import com.velbeno.upgrade.model.UpgradeInfo;

public interface UpgradeCallback {
    /**
     * Called on the UI thread, so it may touch views directly.
     */
    @UiThread
    void onUpgradeInfo(UpgradeInfo upgradeInfo);
}
