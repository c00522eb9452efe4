/*
 * Drives the upgrade dialog and the apk download on the main thread. bind stores the request
 * config, upgrade info, view and dismiss callback, fetches a DownloadTask and shows the dialog,
 * whose DialogSourceImpl reads this manager's fields live. Dialog events arrive through the
 * UpgradeView.Listener methods: onCancel starts the download unless the market route applies, and
 * onRetryFinished launches the installer. DownloadListenerImpl turns each download event into a
 * small Runnable posted to the main looper, which calls back into the listener to update
 * downloadState and the registered progress listeners. The showing flag gates this: once dismiss
 * clears it, new download events are dropped.
 */
package com.velbeno.upgrade.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.UiThread;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.velbeno.upgrade.R;
import com.velbeno.upgrade.UpgradeStatus;
import com.velbeno.upgrade.UpgradeView;
import com.velbeno.upgrade.download.DownloadListener;
import com.velbeno.upgrade.download.DownloadTask;
import com.velbeno.upgrade.model.CommonParams;
import com.velbeno.upgrade.model.UpgradeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class UpgradeManager implements UpgradeView.Listener {
    private static final String TAG = "UpgradeM";
    /**
     * Apks are written to and read from the shared public Downloads directory; startDownloadTask
     * and onRetryFinished both resolve the file here through getApkFileName, so the two must
     * agree.
     */
    private static final File DOWNLOAD_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    /**
     * Delay of 500 ms before a forced upgrade's dialog is shown again after onRetry.
     */
    private static final long DISMISS_DELAY_MS = 500;

    CommonParams requestConfig;
    UpgradeInfo upgradeInfo;
    UpgradeStatus progressListener;
    UpgradeView ui;
    UiUpdateListener dismissCallback;
    DownloadTask downloadTask;
    /**
     * Progress listeners registered by the view through onShowUpgrade; progress, error, success
     * and cancel events reach each one in insertion order. As an ArrayList it keeps duplicates, so
     * a listener added twice is notified twice and one remove drops only one entry.
     */
    List<UpgradeView.ProgressListener> statusListeners = new ArrayList<>();

    /**
     * Bound to the main looper, so posted tasks run on the UI thread whatever thread the download
     * callbacks come from.
     */
    private Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * True from bind until dismiss or cancelDialog; download callbacks check it and drop events
     * once it is false.
     */
    boolean showing;
    /**
     * 0 before a download or after an error or cancel, 1 once onCancel starts a download, 2 after
     * completion; the dialog reads it through getDialogState.
     */
    int downloadState = 0;
    /**
     * Id returned by startDownload; stays -1 until the first download starts.
     */
    int downloadId = -1;

    /**
     * The fields must be set before showDialog, because the dialog source reads upgradeInfo, ui
     * and downloadState from this instance; showing turns true before the dialog appears so
     * download events are forwarded.
     */
    @UiThread
    void bind(final CommonParams requestConfig, final UpgradeInfo upgradeInfo, final UpgradeStatus progressListener, final UpgradeView ui, final UiUpdateListener dismissCallback) {
        this.requestConfig = requestConfig;
        this.upgradeInfo = upgradeInfo;
        this.progressListener = progressListener;
        this.ui = ui;
        this.dismissCallback = dismissCallback;
        // Fetched on every bind, so each bind uses whatever task the locator's provider returns at
        // that moment.
        downloadTask = UpgradeServiceLocator.downloadHelper.getDownloadTask();
        showing = true;
        showDialog();
    }

    @UiThread
    private void cancelDialog() {
        // Clearing showing first makes later download callbacks no-ops; a state of 1 drops back to
        // 0 so the dialog no longer reports a running download.
        showing = false;
        UpgradeDialogFragment.dismissDialog();

        if (downloadState == 1) {
            new StringBuilder("UpgradeDialog-cancelDialog, id:").append(downloadId);
            downloadState = 0;
        }
    }

    /**
     * Static, so the dialog can be hidden without a manager; it leaves showing and the dismiss
     * callback untouched.
     */
    static void dismissDialog() {
        UpgradeDialogFragment.dismissDialog();
    }

    @Override
    @UiThread
    public void onShowUpgrade(UpgradeView.ProgressListener progressListener) {
        // Registers a view progress listener; onUpgradeClick removes it again.
        statusListeners.add(progressListener);
    }

    @Override
    @UiThread
    public void onUpgradeClick(UpgradeView.ProgressListener progressListener) {
        statusListeners.remove(progressListener);
    }

    @Override
    @UiThread
    public void onCancel() {
        // Only when market use is requested and a market is available does this close the dialog
        // without downloading; dismiss then notifies the dismiss callback.
        if (upgradeInfo.mUseMarket && PackageUtils.isMarketAvailable(UpgradeServiceLocator.activityTracker.getApplication().getPackageName())) {
            UpgradeDialogFragment.dismissDialog();
            dismiss();
        } else if (downloadState != 1) {
            for (UpgradeView.ProgressListener statusListener : statusListeners) {
            }
            // Set before starting, so the dialog already sees the running state through
            // getDialogState.
            downloadState = 1;
            startDownloadTask();
            // A forced upgrade keeps the dialog up to show progress; otherwise only the dialog
            // closes, showing stays true, and completion or error handling still runs when the
            // download ends.
            if (!upgradeInfo.mForceUpgrade) {
                UpgradeDialogFragment.dismissDialog();
            }
        }
    }

    @Override
    @UiThread
    public void onDismissed() {
        // A forced upgrade ignores this event and keeps the dialog up.
        if (!upgradeInfo.mForceUpgrade) {
            UpgradeDialogFragment.dismissDialog();
            dismiss();
        }
    }

    @Override
    @UiThread
    public void onRetry() {
        // A forced upgrade cannot leave the dialog, so it is shown again after DISMISS_DELAY_MS;
        // the new Handler uses the calling thread's looper, which is the main one here.
        if (upgradeInfo.mForceUpgrade) {
            new Handler().postDelayed(new RegisterDialogTask(this), DISMISS_DELAY_MS);
        } else {
            UpgradeDialogFragment.dismissDialog();
            dismiss();
        }
    }

    private void showDialog() {
        // A new data source on each call, reading live fields from this manager.
        UpgradeDialogFragment.show2(new DialogSourceImpl());
    }

    @Override
    @UiThread
    public void onRetryFinished() {
        // Looks for the same name the download wrote, so info with a different md5 finds nothing
        // and the method returns quietly.
        File file = new File(DOWNLOAD_DIR, getApkFileName());
        if (!file.exists()) {
            return;
        }
        // Launch the package installer for the downloaded apk
        Activity activity = UpgradeServiceLocator.activityTracker.getCurrentActivity();
        // With no current activity the install is skipped silently.
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                Intent install = new Intent(Intent.ACTION_VIEW, apkUri);
                install.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(install);
            } else {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
                activity.startActivity(installIntent);
            }
        }
    }

    private void startDownloadTask() {
        // The returned id goes into downloadId; each call creates a fresh listener bound to this
        // manager.
        downloadId = downloadTask.startDownload(upgradeInfo.mDownloadUrl, DOWNLOAD_DIR.getAbsolutePath(),
                getApkFileName(), new DownloadListenerImpl());
    }


    /**
     * Runs the dismiss callback at most once per bind: showing is cleared before posting, so later
     * calls from the dialog or download paths do nothing. With a null callback only showing is
     * cleared.
     */
    void dismiss() {
        if (showing) {
            showing = false;
            if (dismissCallback != null) {
                // Posted rather than called, so the callback runs on the main thread after the
                // current event finishes.
                mMainThreadHandler.post(new DismissTask(this));
            }
        }
    }

    private void notifyDismissed() {
        dismissCallback.onUiUpdate();
    }

    /**
     * The package name followed directly by the md5, e.g. package a.b and md5 c1 give a.bc1.apk;
     * the same info always maps to the same file.
     */
    private String getApkFileName() {
        return UpgradeServiceLocator.activityTracker.getApplication().getPackageName() + upgradeInfo.mDownloadMd5 + ".apk";
    }


    /**
     * Each getter reads the outer field at call time, so the dialog sees changes such as
     * downloadState moving from 1 to 2 without being rebuilt.
     */
    final class DialogSourceImpl implements UpgradeDialogFragment.DialogDataProvider {

        DialogSourceImpl() {
        }

        @Override
        public UpgradeInfo getUpgradeInfo() {
            return upgradeInfo;
        }

        @Override
        public UpgradeView getUpgradeView() {
            return ui;
        }

        @Override
        public UpgradeView.Listener getUpgradeCallback() {
            return UpgradeManager.this;
        }

        @Override
        public int getDialogState() {
            return downloadState;
        }
    }

    /**
     * Each download callback only checks showing and posts a Runnable; the matching handler method
     * then runs on the main thread, where downloadState and statusListeners change. showing is
     * checked only when posting, so a task already posted still runs after dismiss.
     */
    final class DownloadListenerImpl implements DownloadListener {

        private DownloadListenerImpl() {
        }

        @Override
        public void onProgress(int percentage) {
            if (showing) {
                mMainThreadHandler.post(new ProgressTask(this, percentage));
            }
        }

        /**
         * Forwards the percentage to each registered view listener in order.
         */
        void notifyProgress(int percentage) {
            for (UpgradeView.ProgressListener statusListener : statusListeners) {
                statusListener.onProgress(percentage);
            }
            if (progressListener != null) {
                UpgradeStatus status = progressListener;
            }
        }

        @Override
        public void onPaused() {
            if (showing) {
                mMainThreadHandler.post(new PausedTask(this));
            }
        }

        /**
         * A pause closes a non-forced upgrade; a forced one stays up, with downloadState left as
         * it was.
         */
        void dismissIfOptional() {
            if (!upgradeInfo.mForceUpgrade) {
                dismiss();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (showing) {
                new StringBuilder("UpgradeDialog-DownListener:onError:").append(throwable.getMessage());
                mMainThreadHandler.post(new ErrorTask(this));
            }
        }

        /**
         * Back to 0 so onCancel can start a fresh download; the listeners become non-cancelable.
         */
        void handleError() {
            downloadState = 0;
            for (UpgradeView.ProgressListener statusListener : statusListeners) {
                statusListener.setCancelable(false);
            }
            // A non-forced upgrade closes and shows a short failure toast if an activity is
            // current; a forced one stays open for another attempt.
            if (!upgradeInfo.mForceUpgrade) {
                dismiss();
                Activity activity = UpgradeServiceLocator.activityTracker.getCurrentActivity();
                if (activity != null) {
                    String content = activity.getResources().getString(R.string.apk_download_failed);
                    Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onComplete() {
            if (showing) {
                mMainThreadHandler.post(new CompleteTask(this));
            }
        }

        void handleSuccess() {
            // State 2 lets the dialog show the finished download; the listeners become cancelable
            // again.
            downloadState = 2;
            for (UpgradeView.ProgressListener statusListener : statusListeners) {
                statusListener.setCancelable(true);
            }
            if (progressListener != null) {
                UpgradeStatus status = progressListener;
            }
            // A non-forced upgrade closes now; a forced one stays open in state 2, from which
            // onCancel would start another download.
            if (!upgradeInfo.mForceUpgrade) {
                dismiss();
            }
        }

        @Override
        public void onCanceled() {
            if (showing) {
                mMainThreadHandler.post(new CanceledTask(this));
            }
        }

        void handleCancel() {
            // The same reset as after an error, but with no toast.
            downloadState = 0;
            for (UpgradeView.ProgressListener statusListener : statusListeners) {
                statusListener.setCancelable(false);
            }
            if (!upgradeInfo.mForceUpgrade) {
                dismiss();
            }
        }
    }
}
