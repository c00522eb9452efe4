/*
 * Drives one upgrade prompt from display through download to a result code. initialize stores the
 * config, UI, callback and settings, creates a downloader, and registers lifecycle callbacks so
 * the dialog is shown on resume and dismissed when its activity pauses. startUpgrade either opens
 * the market or starts a download. The DownloadProgressListener reposts that download's callbacks
 * to the main thread through the notify runnables, which update downloadState and the state
 * listeners. finish reports a result once, guarded by active, and posts a refresh of the update
 * callback.
 */
package com.velbeno.upgrade.flow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.UiThread;
import android.widget.Toast;

import com.velbeno.upgrade.R;
import com.velbeno.upgrade.UpgradeProgressListener;
import com.velbeno.upgrade.UpgradeSettings;
import com.velbeno.upgrade.UpgradeUi;
import com.velbeno.upgrade.model.UpgradeConfig;
import com.velbeno.upgrade.network.DownloadCallback;
import com.velbeno.upgrade.network.DownloadNetwork;

import java.util.ArrayList;
import java.util.List;

public final class UpgradeController implements UpgradeUi.UpgradeController {

  /////////////////////////////////////////////////////////////////////
  // attributes
  //////////////////////////////////////////////////////////////////////
  private static final String TAG = "UpgradeM";

  /**
   * Upgrade config.
   */
  UpgradeConfig upgradeInfo;

  /**
   * Progress callback.
   */
  UpgradeProgressListener listener;

  /**
   * View provider.
   */
  UpgradeUi ui;
  /**
   * Notification loops iterate over a copy, so a listener can remove itself while it is being
   * called.
   */
  List<UpgradeUi.UpgradeStateListener> listeners = new ArrayList<>();

  /**
   * Data provider
   */
  private UpgradeDialog.DialogDataProvider dataProvider = new DialogStateSource();

  /**
   * Update callback.
   */
  UpdateCallback view;

  /**
   * Upgrade settings.
   */
  UpgradeSettings settings;

  DownloadNetwork downloader;

  /**
   * True while the dialog is shown; resume and pause check it so that repeated events show or
   * dismiss the dialog only once.
   */
  private boolean started;
  /**
   * Download callbacks are reposted through this handler so that work on listeners, the dialog and
   * the toast runs on the main thread.
   */
  private Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
  Activity currentActivity;
  /**
   * Shared by initialize and the foreground watcher: whichever registers first fills the slot, and
   * the other skips registering while it is non-null.
   */
  Application.ActivityLifecycleCallbacks lifecycleCallbacks;


  ///////////////////////////////////////////
  // download state

  /**
   * 0: idle, canceled or failed.
   * 1: downloading.
   * 2: downloaded.
   */
  int downloadState = 0;
  /**
   * Id returned by the downloader and needed to cancel the running download; -1 before any
   * download starts.
   */
  int downloadId = -1;
  /**
   * Cleared by finish and cancelDialog; once it is false, download callbacks post nothing and
   * finish reports nothing more.
   */
  boolean active;

  /**
   * Do initialize and show.
   */
  @UiThread private void initialize(UpgradeConfig config, UpgradeProgressListener progressListener, UpgradeUi uiImpl, UpdateCallback v, UpgradeSettings settings) {
    upgradeInfo = config;
    listener = progressListener;
    ui = uiImpl;
    view = v;
    this.settings = settings;
    downloader = UpgradeManager.getNetworkFactory().createDownloadNetwork();
    active = true;
    if (lifecycleCallbacks == null) {
      lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override public void onActivityStarted(Activity activity) {
        }

        @Override public void onActivityResumed(Activity activity) {
          resume();
        }

        @Override public void onActivityPaused(Activity activity) {
          // Only a pause of the activity the dialog was shown on dismisses it; any resume tries to
          // show it again.
          if (currentActivity == activity) {
            pause();
          }
        }

        @Override public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override public void onActivityDestroyed(Activity activity) {
        }
      };
      UpgradeManager.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }
    resume();
  }

  /**
   * Do show when activity is resumed.
   */
  void resume() {
    if (!started) {
      started = true;
      // Captured here so onActivityPaused can compare against it.
      currentActivity = UpgradeManager.getProvider().getCurrentActivity();
      UpgradeDialog.show(dataProvider, settings.dialogOptions);
      // Records the offered version with version code -1; onComplete later records the same info
      // with the real version code.
      UpgradeHelper.setInfo(new UpgradeHelper.UpgradeInfo(upgradeInfo.mTitle, upgradeInfo.mMessage,
          upgradeInfo.mVersionName, System.currentTimeMillis(), -1));
    }
  }

  @UiThread private void cancelDialog() {
    active = false;
    release();
    // Only a running download (state 1) is cancelled; the downloaded state 2 is left as it is.
    if (downloadState == 1) {
      downloader.cancel(downloadId);
      downloadState = 0;
    }
  }

  /**
   * Release internal listeners.
   */
  void release() {
    if (lifecycleCallbacks != null) {
      UpgradeManager.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
      lifecycleCallbacks = null;
    }
    // pause runs even when the callbacks were already gone, so the dialog is still dismissed.
    pause();
  }

  /**
   * Dismiss when activity is paused.
   */
  void pause() {
    if (started) {
      started = false;
      currentActivity = null;
      UpgradeDialog.dismissCurrent();
    }
  }

  ///////////////////////////////////////////
  //  Callback interface
  ///////////////////////////////////////////

  @UiThread @Override public void addStateListener(UpgradeUi.UpgradeStateListener listener) {
    listeners.add(listener);
  }

  @UiThread @Override public void removeStateListener(UpgradeUi.UpgradeStateListener listener) {
    listeners.remove(listener);
  }

  @UiThread @Override public void startUpgrade() {
    // If the market is preferred and opening it succeeds, result 12 is reported and no download
    // starts; if opening fails, the download path runs instead.
    if (upgradeInfo.mUseMarket
        && InstallUtils.openMarket(UpgradeManager.getApplication().getPackageName())) {
      finish(12);
      release();
      return;
    }

    // A second tap while downloading (state 1) does nothing; the idle and downloaded states both
    // start a fresh download.
    if (downloadState != 1) {
      if (listener != null) {
        listener.onDownloadStart();
      }

      List<UpgradeUi.UpgradeStateListener> copy = new ArrayList<>(listeners);
      for (UpgradeUi.UpgradeStateListener l : copy) {
      }
      downloadState = 1;

      // Check if need to do silent downloading or show status bar notification.
      if (upgradeInfo.mForceUpgrade) {
        // Forced upgrades download with no notification and overwrite; with excluded activities
        // configured, the notification is shown and overwrite is off; otherwise both are on.
        startDownloadTask(false, true);
      } else if (settings.excludedActivities.size() > 0) {
        startDownloadTask(true, false);
      } else {
        startDownloadTask(true, true);
      }

      // A forced upgrade keeps the dialog and lifecycle callbacks; otherwise both are released
      // once the download is under way.
      if (!upgradeInfo.mForceUpgrade) {
        release();
      }
    }
  }

  @UiThread @Override public void cancelUpgrade() {
    // A forced upgrade cannot be cancelled: the call is ignored and no result is reported.
    if (!upgradeInfo.mForceUpgrade) {
      release();
      finish(5);
    }
  }

  @UiThread public void onNoop() {
    // No operation.
  }

  @UiThread @Override public void installApk(Context context) {
    InstallUtils.installApk(UpgradeHelper.getApkFile(upgradeInfo.mVersionName), context);
  }

  /////////////////////////////////////////////////////////////////////////
  // Internal implementations
  /////////////////////////////////////////////////////////////////////////

  /**
   * Checking app in foreground.
   */
  private void checkForeground() {
    // Runs after a download completes when excluded activities are configured. If the top activity
    // is excluded, or no activity is known, it waits for the next activity start and checks again.
    // Otherwise it stops watching and dismisses the dialog on the main thread.
    Activity activity = UpgradeManager.getProvider().getCurrentActivity();
    if (activity != null) {
      String topActivity = activity.getClass()
          .getName();
      for (String activityName : settings.excludedActivities) {
        if (activityName.equals(topActivity)) {
          registerActivityWatcher();
          return;
        }
      }
      // This can also remove the callbacks that initialize registered, since both use one field.
      if (lifecycleCallbacks != null) {
        UpgradeManager.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        lifecycleCallbacks = null;
      }
      mMainThreadHandler.post(new DialogDismissTask(this, activity));
    } else {
      registerActivityWatcher();
    }
  }

  private static void dismissDialog(Activity context) {
    UpgradeHelper.dismissDialog(context);
  }

  /**
   * Watch activity starts to check the foreground again.
   */
  private void registerActivityWatcher() {
    if (lifecycleCallbacks == null) {
      lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override public void onActivityStarted(Activity activity) {
          checkForeground();
        }

        @Override public void onActivityResumed(Activity activity) {
        }

        @Override public void onActivityPaused(Activity activity) {
        }

        @Override public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override public void onActivityDestroyed(Activity activity) {
        }
      };
      UpgradeManager.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }
  }

  private void unregisterActivityWatcher() {
    if (lifecycleCallbacks != null) {
      UpgradeManager.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
      lifecycleCallbacks = null;
    }
  }

  /**
   * The DownloadCallback methods check active and post a task that calls the paired method on the
   * main thread. Result codes are 8 for paused, 7 for failed, 0 for success and 6 for canceled;
   * forced upgrades report none of these.
   */
  final class DownloadProgressListener implements DownloadCallback {

    @Override public void onProgress(int progress) {
      if (active) {
        mMainThreadHandler.post(new ProgressNotifyTask(this, progress));
      }
    }

    void notifyProgress(int progress) {
      for (UpgradeUi.UpgradeStateListener l : new ArrayList<>(listeners)) {
        l.updateProgress(progress);
      }
    }

    @Override public void onPaused() {
      if (active) {
        mMainThreadHandler.post(new PausedNotifyTask(this));
      }
    }

    void notifyPaused() {
      if (!upgradeInfo.mForceUpgrade) {
        finish(8);
      }
    }

    @Override public void onError(Throwable err) {
      if (active) {
        mMainThreadHandler.post(new ErrorNotifyTask(this));
      }
    }

    /**
     * Resets to idle so that a later startUpgrade can retry; the toast appears only for non-forced
     * upgrades and only when an activity is tracked.
     */
    void onFailure() {
      downloadState = 0;
      for (UpgradeUi.UpgradeStateListener l : new ArrayList<>(listeners)) {
        l.onDownloadFinished(false);
      }
      if (!upgradeInfo.mForceUpgrade) {
        finish(7);
        Activity activity = UpgradeManager.getProvider().getCurrentActivity();
        if (activity != null) {
          Toast.makeText(activity,
              activity.getResources().getString(R.string.apk_download_failed), Toast.LENGTH_SHORT)
              .show();
        }
      }
    }

    /**
     * Unlike the other callbacks, this records the info with the real version code and runs the
     * foreground check on the calling thread before posting.
     */
    @Override public void onComplete() {
      if (active) {
        UpgradeHelper.setInfo(new UpgradeHelper.UpgradeInfo(upgradeInfo.mTitle, upgradeInfo.mMessage,
            upgradeInfo.mVersionName, System.currentTimeMillis(), upgradeInfo.mVersionCode));
        if (settings.excludedActivities.size() > 0) {
          checkForeground();
        }
        mMainThreadHandler.post(new CompleteNotifyTask(this));
      }
    }

    void onSuccess() {
      downloadState = 2;
      for (UpgradeUi.UpgradeStateListener l : new ArrayList<>(listeners)) {
        l.onDownloadFinished(true);
      }
      if (listener != null) {
        listener.onDownloadComplete();
      }
      if (!upgradeInfo.mForceUpgrade) {
        finish(0);
      }
    }

    @Override public void onCanceled() {
      if (active) {
        mMainThreadHandler.post(new CanceledNotifyTask(this));
      }
    }

    void onCanceledState() {
      downloadState = 0;
      for (UpgradeUi.UpgradeStateListener l : new ArrayList<>(listeners)) {
        l.onDownloadFinished(false);
      }
      if (!upgradeInfo.mForceUpgrade) {
        finish(6);
      }
    }
  }

  /**
   * The APK is saved in the helper's download directory under a name built from the version name;
   * the returned id is kept for cancelDialog.
   */
  private void startDownloadTask(boolean showNotification, boolean overwrite) {
    downloadId = downloader.download(upgradeInfo.mDownloadUrl, UpgradeHelper.getDownloadDir(),
        UpgradeHelper.getApkName(upgradeInfo.mVersionName), showNotification, overwrite, new DownloadProgressListener());
  }

  /**
   * Only the first call while active reports a result. For example, success calls finish(0) and
   * sets active to false, so a following cancelUpgrade's finish(5) reports nothing.
   */
  void finish(int resultCode) {
    if (active) {
      active = false;

      if (listener != null) {
        listener.onResult(resultCode);
      }

      if (view != null) {
        mMainThreadHandler.post(new PendingShowTask(this));
      }
    }
  }

  private void showDialog() {
    view.refresh();
  }

  private String getApkFileName() {
    return UpgradeManager.getApplication().getPackageName() + upgradeInfo.mVersionName + ".apk";
  }

  private final class DialogStateSource implements UpgradeDialog.DialogDataProvider {
    @Override public UpgradeConfig getInfo() {
      return upgradeInfo;
    }

    @Override public UpgradeUi getUpgradeView() {
      return ui;
    }

    @Override public UpgradeUi.UpgradeController getListener() {
      return UpgradeController.this;
    }

    @Override public int getMode() {
      return downloadState;
    }
  }
}
