/*
 * Listener for the phases of an upgrade run: check, download and install each get a start and a
 * finish callback, plus one callback for failure, all annotated for the UI thread. The int
 * constants number the states 0 through 12.
 */
package com.velbeno.upgrade;

import android.support.annotation.UiThread;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface UpgradeStatus {
    /**
     * This marker has source retention, so the compiler drops it and it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface StatusDef {}

    int STATE_IDLE = 0;
    int STATE_CHECKING = 1;
    int STATE_NO_UPDATE = 2;
    int STATE_UPDATE_FOUND = 3;
    int STATE_DOWNLOADING = 4;
    int STATE_DOWNLOADED = 5;
    int STATE_INSTALLING = 6;
    int STATE_INSTALLED = 7;
    int STATE_FAILED = 8;
    int STATE_CANCELLED = 9;

    int STATE_PAUSED = 10;
    int STATE_RESUMED = 11;
    int STATE_COMPLETED = 12;

    @UiThread
    void onCheckStart();

    @UiThread
    void onCheckFinished();

    @UiThread
    void onDownloadStart();

    @UiThread
    void onDownloadFinished();

    @UiThread
    void onInstallStart();

    @UiThread
    void onInstallFinished();

    @UiThread
    void onUpgradeFailed();
}
