package com.kwai.middleware.azeroth.upgrade;

import android.util.Log;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.AzerothPrefs;

/**
 * In a debuggable app, reports each SDK that has a newer version (to the log) and counts the
 * alerts; AzerothPrefs resets the count when the app's version changes.
 */
public final class UpgradeAlertTask implements Runnable {
  private final UpgradeManagerImpl mManager;

  public UpgradeAlertTask(UpgradeManagerImpl manager) {
    mManager = manager;
  }

  @Override
  public void run() {
    if (mManager.getUpgradeInfoList().isEmpty() || !Azeroth.get().isLogEnabled()) {
      return;
    }
    for (SdkUpgradeInfo info : mManager.getUpgradeInfoList()) {
      Log.w(Azeroth.TAG, "SDK " + info.mSdkName + " can be upgraded to " + info.mVersion
          + (info.mForced ? " (forced)" : "") + ": " + info.mInfo);
    }
    AzerothPrefs prefs = AzerothPrefs.getInstance();
    prefs.setUpgradeAlertCount(prefs.getUpgradeAlertCount() + 1);
  }
}
