/*
 * UI-thread contract for the upgrade flow. checkUpgrade works from common params and a config.
 * startUpgrade and startUpgradeSilently also take an UpgradeInfo that is already known.
 * showUpgradeCallback passes upgrade data to a callback, and isUpgrading reports whether a run is
 * active. The status and view arguments are not marked @NonNull.
 */
package com.velbeno.upgrade;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.velbeno.upgrade.model.CommonParams;
import com.velbeno.upgrade.model.UpgradeInfo;

public interface UpgradeController {

    @UiThread
    void checkUpgrade(
            @NonNull CommonParams params,
            @NonNull UpgradeConfig config,
            UpgradeStatus upgradeStatus,
            UpgradeView upgradeView);

    @UiThread
    void startUpgrade(
            @NonNull CommonParams params,
            @NonNull UpgradeInfo info,
            @NonNull UpgradeConfig config,
            UpgradeStatus upgradeStatus,
            UpgradeView dialogView);

    @UiThread
    void startUpgradeSilently(
            @NonNull CommonParams params,
            @NonNull UpgradeInfo info,
            @NonNull UpgradeConfig config,
            UpgradeStatus upgradeStatus,
            UpgradeView upgradeView);

    @UiThread
    void showUpgradeCallback(@NonNull CommonParams params, @NonNull UpgradeCallback upgradeCallback);

    @UiThread
    boolean isUpgrading();
}
