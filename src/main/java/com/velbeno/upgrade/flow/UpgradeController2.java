/*
 * Drives one upgrade prompt from check result to dialog. start or a checkAndShow variant calls
 * prepare to reset the shared state, and the result then reaches handleUpgradeInfo, which runs a
 * chain of gates that each end the flow through fail with a result code. Info that passes goes
 * straight to showDialog, or first through a media download whose Skipped callback calls
 * showDialog on the main thread. showDialog can defer itself through activity lifecycle callbacks
 * until an allowed activity starts, then hands its fields to a new UpgradeController. inProgress,
 * upgradeInfo and prefs are shared across these steps, and cancelUpgrade stops a flow unless the
 * upgrade is forced.
 */
package com.velbeno.upgrade.flow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.widget.Toast;

import com.kwai.middleware.azeroth.Azeroth;
import com.velbeno.upgrade.R;
import com.velbeno.upgrade.model.UpgradeConfig;
import com.velbeno.upgrade.UpgradeCallback;
import com.velbeno.upgrade.UpgradeProgressListener;
import com.velbeno.upgrade.UpgradeSettings;
import com.velbeno.upgrade.UpgradeUi;

import java.io.File;

public final class UpgradeController2 implements UpgradeCallback {

    /**
     * Public Downloads directory, resolved once when the class loads; media files are saved here
     * under mediaFileName.
     */
    static final File downloadDir;
    private static final String LAST_SHOW_TIME_KEY = "last_show_upgrade_time";
    private static final String FIRST_INSTALL_TIME_KEY = "first_install_time";

    static {
        downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Used by fail, notifyDismiss and Skipped to move work onto the main thread, whatever thread
     * they are called from.
     */
    Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    UpgradeProgressListener callback;
    UpgradeController dialog;

    /**
     * True only when the caller passed its own UpgradeUi. When it is false, the default
     * UpgradeDialogContent is used, and only then is media downloaded.
     */
    private boolean hasCustomListener;
    private UpgradeUi listener;

    UpdateCallback dialogCallback;

    UpgradeSettings config;

    // 保存upgrade info
    UpgradeConfig upgradeInfo;

    /**
     * Set by prepare and cleared only by cancelUpgrade. handleUpgradeInfo and showDialog return
     * early once it is false, which is how a cancel drops late check results and deferred dialogs.
     */
    boolean inProgress = false;

    /**
     * Loaded in handleUpgradeInfo before the interval gates. showDialog writes the last show time
     * through it, so showDialog needs handleUpgradeInfo to have run first.
     */
    private SharedPreferences prefs;

    /**
     * Registered by showDialog while the current activity is excluded. It is removed once the
     * dialog is shown, or when prepare starts a new flow.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    @UiThread
    public void start(UpgradeSettings settings, UpgradeProgressListener callback, UpgradeUi listener, UpdateCallback dialogCallback) {
        // A wifiOnly config without a connected Wi-Fi network stops here, after fail(1) has
        // reported it.
        if (!prepare(settings, callback, listener, dialogCallback)) {
            return;
        }

        //  check version update info from server
        UpgradeChecker.check(this);

        // Progress is shown after the check request is issued. fail, cancelUpgrade and showDialog
        // release it again whenever showProgress is set.
        if (config.showProgress) {
            ProgressDialogHelper.showDialog();
        }
    }

    @UiThread
    private void checkAndShow(UpgradeConfig info, UpgradeSettings settings, UpgradeProgressListener callback, UpgradeUi listener, UpdateCallback dialogCallback) {
        // Uses the given info without a check request. isVersionCheck false means the show and
        // install interval gates are skipped.
        if (prepare(settings, callback, listener, dialogCallback)) {
            handleUpgradeInfo(info, false);
        }
    }

    @UiThread
    private void checkAndShowForced(UpgradeConfig info, UpgradeSettings settings, UpgradeProgressListener callback, UpgradeUi listener, UpdateCallback dialogCallback) {
        // Same as checkAndShow except that it passes true, so the interval gates apply unless the
        // info forces the upgrade.
        if (prepare(settings, callback, listener, dialogCallback)) {
            handleUpgradeInfo(info, true);
        }
    }

    /**
     * Stores the new settings and callbacks and puts the default content in place of a null
     * UpgradeUi. On success it marks the flow active, drops any earlier upgradeInfo and removes a
     * lifecycle callback left from an earlier deferred dialog, so an old dialog cannot come back.
     * It returns false only in the Wi-Fi case.
     */
    final boolean prepare(UpgradeSettings settings, UpgradeProgressListener callback, UpgradeUi listener, UpdateCallback dialogCallback) {
        this.config = settings;
        this.callback = callback;
        this.listener = listener;
        this.dialogCallback = dialogCallback;
        //  use custom listener
        if (this.listener == null) {
            this.listener = new UpgradeDialogContent();
            hasCustomListener = false;
        } else {
            hasCustomListener = true;
        }

        //  check wifi before start
        if (config.wifiOnly && !isNetworkConnected()) {
            // fail runs after the fields are assigned, so it reports through this call's config
            // and callbacks.
            fail(1);
            return false;
        }

        inProgress = true;
        upgradeInfo = null;
        if (this.lifecycleCallbacks != null) {
            UpgradeManager.getApplication().unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
            this.lifecycleCallbacks = null;
        }

        return true;
    }

    /**
     * Returns true when nothing is running or the flow was stopped, and false when the current
     * info forces the upgrade. Stopping clears inProgress first. It then deactivates and releases
     * the dialog, cancels its download while downloadState is 1 and resets that state to 0,
     * releases progress and posts a dismiss.
     */
    @UiThread
    private boolean cancelUpgrade() {
        if (!inProgress) {
            return true;
        }

        if (upgradeInfo != null && upgradeInfo.mForceUpgrade) {
            //  不允许取消的情况下，忽略其他回调
            return false;
        }

        inProgress = false;

        if (dialog != null) {
            UpgradeController upgradeDialog = dialog;
            upgradeDialog.active = false;
            upgradeDialog.release();
            //  cancel the running download of the dialog
            if (upgradeDialog.downloadState == 1) {
                new StringBuilder("UpgradeDialog-cancelDialog, id:").append(upgradeDialog.downloadId);
                upgradeDialog.downloader.cancel(upgradeDialog.downloadId);
                upgradeDialog.downloadState = 0;
            }
            dialog = null;
        }

        if (config.showProgress) {
            ProgressDialogHelper.release();
        }

        notifyDismiss();

        return true;
    }

    /**
     * Check results arrive here and are treated as an automatic version check, so the interval
     * gates apply.
     */
    @UiThread
    @Override
    public final void onUpgradeInfo(UpgradeConfig upgradeInfo) {
        handleUpgradeInfo(upgradeInfo, true);
    }

    /**
     * Runs the gates in a fixed order, each ending in fail with its own code: null info gives 2,
     * mCanUpgrade false 3, a version code below the local build 14, no market and no download URL
     * 2, the show interval 4, the install interval 13. Only the last two depend on isVersionCheck,
     * and they are skipped for forced upgrades.
     */
    final void handleUpgradeInfo(UpgradeConfig upgradeInfo, boolean isVersionCheck) {
        if (!inProgress) {
            //  已经取消了
            return;
        }

        if (upgradeInfo == null) {
            //  report no info
            if (config.showProgress) {
                Activity activity = UpgradeManager.getProvider().getCurrentActivity();
                if (activity != null) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.upgrade_data_error), Toast.LENGTH_SHORT).show();
                }
            }
            fail(2);
        } else {
            if (callback != null) {
                // The listener gets the info before any gate runs, so it also sees info that a
                // later gate rejects.
                callback.onCheckResult(upgradeInfo);
            }
            // Stored before the gates so that saveMediaPath, mediaFileName and showDialog can read
            // it later.
            this.upgradeInfo = upgradeInfo;

            if (!this.upgradeInfo.mCanUpgrade) {
                //  report error
                if (config.showProgress) {
                    Activity activity = UpgradeManager.getProvider().getCurrentActivity();
                    if (activity != null) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_need_upgrade), Toast.LENGTH_SHORT).show();
                    }
                }
                fail(3);
                return;
            }

            //  disabled check
            int disBuildNumber = 0;
            String[] local = Azeroth.get().getCommonParams().getAppVersion().split("\\.");
            if (local != null && local.length == 4) {
                try {
                    disBuildNumber = Integer.parseInt(local[3]);
                } catch (NumberFormatException ignored) {
                }
            }

            // Needs a positive version code that is at least the local build. With build 456, code
            // 455 fails with 14 and 456 passes; with build 0, any positive code passes.
            if (!(this.upgradeInfo.mVersionCode > 0 && this.upgradeInfo.mVersionCode >= disBuildNumber)) {
                //  should notify application invalid build number
                fail(14);
                return;
            }

            //  根据info做状态更新
            if (!this.upgradeInfo.mUseMarket && TextUtils.isEmpty(this.upgradeInfo.mDownloadUrl)) {
                // Without the market, the download URL is the only way to upgrade, so an empty one
                // fails with the same code as missing info.
                fail(2);
                return;
            }

            // Loaded here even when the gates below are skipped, because showDialog writes through
            // it.
            this.prefs = PreferenceHelper.getPreferences();
            //  弹窗间隔检测(版本更新自动检测时)
            if (!this.upgradeInfo.mForceUpgrade && isVersionCheck) {
                long lastShowTime = prefs.getLong(LAST_SHOW_TIME_KEY, 0);
                // lastShowTime is 0 when nothing has been stored, so the first prompt passes. For
                // example, a minShowInterval of 86400000 needs a full day since the last time
                // showDialog recorded a show.
                boolean enoughShowTime = (System.currentTimeMillis() - lastShowTime) > config.minShowInterval;
                if (!enoughShowTime) {
                    //  未到时间，不展示弹窗
                    fail(4);
                    return;
                }

                boolean enoughShowInterval = false;
                long interval = this.upgradeInfo.mInstallInterval;
                // A negative mInstallInterval turns the install-age gate off, while 0 falls back
                // to config.installInterval.
                if (interval < 0) {
                    enoughShowInterval = true;
                } else {
                    if (interval == 0) {
                        //  use default interval config
                        interval = config.installInterval;
                    }
                    long currentTime = System.currentTimeMillis();
                    long installTime = config.installTime;
                    // The install time comes from config, then from the stored first-install time.
                    // When both are 0 the current time is stored, so on that run the age is 0 and
                    // any positive interval fails with 13.
                    if (installTime == 0) {
                        installTime = this.prefs.getLong(FIRST_INSTALL_TIME_KEY, 0);
                    }
                    if (installTime == 0) {
                        installTime = System.currentTimeMillis();
                        SharedPreferences.Editor editor = this.prefs.edit();
                        editor.putLong(FIRST_INSTALL_TIME_KEY, installTime);
                        editor.apply();
                    }
                    // An interval that is still 0 or less after the fallback passes. For example,
                    // with 604800000 an install 8 days ago passes and one 6 days ago fails.
                    if (interval <= 0) {
                        enoughShowInterval = true;
                    } else if (currentTime - installTime > interval) {
                        enoughShowInterval = true;
                    }
                }
                if (!enoughShowInterval) {
                    //  未到时间，不展示弹窗
                    fail(13);
                    return;
                }
            }

            //  download media resource
            if (!this.hasCustomListener && (this.upgradeInfo.mMediaType == UpgradeConfig.MEDIA_TYPE_IMAGE || this.upgradeInfo.mMediaType == UpgradeConfig.MEDIA_TYPE_VIDEO) && !TextUtils.isEmpty(this.upgradeInfo.mMediaUrl)) {
                // Only the default content downloads image or video media. The flow goes on from
                // Skipped once the download completes, fails or is canceled.
                downloadMediaResource();
                return;
            }

            showDialog();
        }
    }

    /**
     * Same rule as the install gate in handleUpgradeInfo, including storing the first-install
     * time. prefs and upgradeInfo must already be set.
     */
    private boolean isInstallIntervalEnough() {
        long interval = upgradeInfo.mInstallInterval;
        if (interval < 0) {
            return true;
        }
        if (interval == 0) {
            //  use default interval config
            interval = config.installInterval;
        }
        long currentTime = System.currentTimeMillis();
        long installTime = config.installTime;
        if (installTime == 0) {
            installTime = prefs.getLong(FIRST_INSTALL_TIME_KEY, 0);
        }
        if (installTime == 0) {
            installTime = System.currentTimeMillis();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(FIRST_INSTALL_TIME_KEY, installTime);
            editor.apply();
        }
        return interval <= 0 || currentTime - installTime > interval;
    }

    /**
     * Same rule as the show-interval gate in handleUpgradeInfo, read from prefs.
     */
    private boolean isShowIntervalEnough() {
        long lastShowTime = prefs.getLong(LAST_SHOW_TIME_KEY, 0);
        return System.currentTimeMillis() - lastShowTime > config.minShowInterval;
    }

    /**
     * Downloads media for the default content and otherwise goes straight to showDialog, the same
     * branch that ends handleUpgradeInfo.
     */
    private void downloadMediaOrShowDialog() {
        if (!hasCustomListener && hasMediaResource()) {
            downloadMediaResource();
        } else {
            showDialog();
        }
    }

    /**
     * True for an image or video type that has a non-empty media URL.
     */
    private boolean hasMediaResource() {
        return (upgradeInfo.mMediaType == UpgradeConfig.MEDIA_TYPE_IMAGE || upgradeInfo.mMediaType == UpgradeConfig.MEDIA_TYPE_VIDEO) && !TextUtils.isEmpty(upgradeInfo.mMediaUrl);
    }

    /**
     * Saves mMediaUrl into downloadDir under mediaFileName. A new Skipped is the callback, and it
     * carries the flow on to showDialog.
     */
    private void downloadMediaResource() {
        new StringBuilder("downloadMediaResource:").append(this.upgradeInfo.mDownloadUrl);
        UpgradeManager.getNetworkFactory().createDownloadNetwork().download(
            this.upgradeInfo.mMediaUrl,
            downloadDir.getAbsolutePath(),
            mediaFileName(this.upgradeInfo.mMediaType),
            false,
            false,
            new Skipped(this)
        );
    }

    /**
     * UpgradeConfig is rebuilt rather than changed: the fields are copied into a Builder with the
     * saved file path added, and the result replaces upgradeInfo, so the dialog built later
     * receives the media path.
     */
    void saveMediaPath(String saveFilePath) {
        UpgradeConfig.Builder builder = new UpgradeConfig.Builder();
        builder.setCanUpgrade(upgradeInfo.mCanUpgrade)
            .setForceUpgrade(upgradeInfo.mForceUpgrade)
            .setUseMarket(upgradeInfo.mUseMarket)
            .setInstallInterval(upgradeInfo.mInstallInterval)
            .setContent(
                upgradeInfo.mTitle,
                upgradeInfo.mMessage)
            .setDownloadInfo(
                upgradeInfo.mDownloadUrl,
                upgradeInfo.mVersionName,
                upgradeInfo.mVersionCode)
            .setMedia(
                upgradeInfo.mMediaUrl,
                upgradeInfo.mMediaType);
        builder.mMediaFilePath = saveFilePath;
        upgradeInfo = builder.build();
    }

    /**
     * Reached from handleUpgradeInfo, from Skipped after a media download, or again from the
     * lifecycle callback. Non-forced info waits while the current activity is excluded, and forced
     * info is shown at once. Showing records the time for the show-interval gate, then builds a
     * fresh UpgradeController from this controller's fields and resumes it.
     */
    final void showDialog() {
        //  如果取消升级，则忽略当前逻辑
        if (!inProgress) {
            return;
        }
        if (config.showProgress) {
            ProgressDialogHelper.release();
        }

        //  not allow cancel, show dialog immediately
        if (!this.upgradeInfo.mForceUpgrade) {
            //  如果不满足展示条件
            boolean allowActivity = isActivityAllowed();
            if (!allowActivity) {
                // Registered at most once. Each activity start runs showDialog again, and it stays
                // deferred until an allowed activity starts.
                if (this.lifecycleCallbacks == null) {
                    this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                        @Override public void onActivityCreated(Activity activity, Bundle bundle) {
                        }

                        @Override public void onActivityStarted(Activity activity) {
                            // showDialog returns at once if the flow was canceled in the meantime.
                            showDialog();
                        }

                        @Override public void onActivityResumed(Activity activity) {
                        }

                        @Override public void onActivityPaused(Activity activity) {
                        }

                        @Override public void onActivityStopped(Activity activity) {
                        }

                        @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                        }

                        @Override public void onActivityDestroyed(Activity activity) {
                        }
                    };
                    UpgradeManager.getApplication().registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
                }
                return;
            }
        }

        // Removed before showing, so later activity starts do not build a second dialog.
        if (this.lifecycleCallbacks != null) {
            UpgradeManager.getApplication().unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
            this.lifecycleCallbacks = null;
        }

        // The next version check reads this timestamp in its show-interval gate.
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong(LAST_SHOW_TIME_KEY, System.currentTimeMillis());
        editor.apply();

        dialog = new UpgradeController();
        UpgradeController upgradeDialog = dialog;
        upgradeDialog.upgradeInfo = this.upgradeInfo;
        upgradeDialog.listener = callback;
        upgradeDialog.ui = listener;
        upgradeDialog.view = dialogCallback;
        upgradeDialog.settings = this.config;
        upgradeDialog.downloader = UpgradeManager.getNetworkFactory().createDownloadNetwork();
        upgradeDialog.active = true;
        if (upgradeDialog.lifecycleCallbacks == null) {
            // Binds a DialogLifecycleCallbacks to this dialog and registers it with the
            // application before resume.
            upgradeDialog.lifecycleCallbacks = new DialogLifecycleCallbacks(upgradeDialog);
            UpgradeManager.getApplication().registerActivityLifecycleCallbacks(upgradeDialog.lifecycleCallbacks);
        }
        upgradeDialog.resume();
    }

    /**
     * Allowed when there is no exclusion list or it is empty. Otherwise the current activity's
     * fully qualified class name must not match any entry exactly, and having no current activity
     * counts as not allowed.
     */
    private boolean isActivityAllowed() {
        boolean allowActivity = true;
        if (config.excludedActivities != null && config.excludedActivities.size() != 0) {
            if (UpgradeManager.getProvider().getCurrentActivity() != null) {
                String currentActivityName = UpgradeManager.getProvider().getCurrentActivity().getClass().getName();
                for (String activityName : config.excludedActivities) {
                    if (activityName.equals(currentActivityName)) {
                        allowActivity = false;
                        break;
                    }
                }
            } else {
                //  config not null, activity null, do not allow
                allowActivity = false;
            }
        }
        return allowActivity;
    }

    /**
     * Ends a flow: releases progress when it is shown, posts a dismiss and then posts the code.
     * Both go through the same main handler, so refresh runs before onResult.
     */
    private void fail(int code) {
        if (config.showProgress) {
            ProgressDialogHelper.release();
        }

        notifyDismiss();

        if (callback != null) {
            mMainThreadHandler.post(new CodeReportRunnable(this, code));
        }
    }

    /**
     * Delivers the code on the calling thread rather than through the main handler.
     */
    private void notifyCode(int code) {
        callback.onResult(code);
    }

    final void notifyDismiss() {
        if (dialogCallback != null) {
            //  notify callback dismiss dialog
            mMainThreadHandler.post(new DialogDismissRunnable(this));
        }
    }

    /**
     * Calls refresh directly on the calling thread; dialogCallback must not be null here.
     */
    private void dismissProgress() {
        dialogCallback.refresh();
    }

    /**
     * An image type gives "<versionName>.png" and any other type ".mp4", e.g. "6.2.1.mp4".
     */
    final String mediaFileName(int mediaType) {
        return mediaType == UpgradeConfig.MEDIA_TYPE_IMAGE ? this.upgradeInfo.mVersionName + ".png" : this.upgradeInfo.mVersionName + ".mp4";
    }

    /**
     * 返回当前WiFi网络是否已连接
     */
    private static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)UpgradeManager.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            // Having no connectivity service counts as not connected.
            return false;
        }
        // Only the Wi-Fi network is queried, so a connected mobile network still counts as not
        // connected.
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo != null && networkInfo.isConnected();
    }
}
