/*
 * Single callback, annotated for the UI thread, that hands over an upgrade configuration.
 */
package com.velbeno.upgrade;

import android.support.annotation.UiThread;

import com.velbeno.upgrade.model.UpgradeConfig;

public interface UpgradeCallback {
    @UiThread
    void onUpgradeInfo(UpgradeConfig upgradeInfo);
}
