package com.velbeno.upgrade;

import com.velbeno.upgrade.model.UpgradeConfig;

/**
 * Follows one upgrade run; every call comes on the main thread. The result codes of onResult:
 * 0 done, 1 not on Wi-Fi, 2 no or bad info, 3 no upgrade needed, 4 shown too recently,
 * 5 skipped by the user, 6 download canceled, 7 download failed, 8 download paused,
 * 12 sent to the market, 13 installed too recently, 14 build too old.
 */
public interface UpgradeProgressListener {
    void onCheckResult(UpgradeConfig info);

    void onDownloadStart();

    void onDownloadComplete();

    void onResult(int resultCode);
}
