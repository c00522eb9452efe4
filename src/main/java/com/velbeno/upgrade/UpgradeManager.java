/*
 * Static holder for one UpgradeManager and one UpgradeController, each created lazily with
 * double-checked locking on the class object. It also pushes the application provider, the
 * download provider and the controller provider into static fields of UpgradeServiceLocator. Those
 * fields are process-wide, so the locator keeps whichever value was set last.
 */
package com.velbeno.upgrade;

import android.support.annotation.NonNull;

import com.velbeno.upgrade.download.DownloadTaskProvider;
import com.velbeno.upgrade.download.UpgradeControllerProvider;
import com.velbeno.upgrade.impl.UpgradeControllerImpl;
import com.velbeno.upgrade.impl.UpgradeServiceLocator;

public class UpgradeManager {
    private static UpgradeManager sInstance;

    /**
     * Only the first call creates the instance, but every call overwrites the locator's
     * activityTracker, so a later provider replaces an earlier one.
     */
    private static UpgradeManager initialize(@NonNull ApplicationProvider applicationProvider) {
        if (sInstance == null) {
            synchronized (UpgradeManager.class) {
                if (sInstance == null) {
                    sInstance = new UpgradeManager();
                }
            }
        }
        UpgradeServiceLocator.activityTracker = applicationProvider;
        return sInstance;
    }

    private static void setDownloadHelper(@NonNull DownloadTaskProvider helper) {
        UpgradeServiceLocator.downloadHelper = helper;
    }

    private static void setTaskListener(@NonNull UpgradeControllerProvider listener) {
        UpgradeServiceLocator.reporter = listener;
    }

    private static UpgradeController sController;

    /**
     * Returns the same UpgradeControllerImpl on every call after the first.
     */
    private static UpgradeController getController() {
        if (sController == null) {
            synchronized (UpgradeManager.class) {
                if (sController == null) {
                    sController = new UpgradeControllerImpl();
                }
            }
        }
        return sController;
    }
}
