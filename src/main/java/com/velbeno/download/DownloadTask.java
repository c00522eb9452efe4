/*
 * Wraps one FileDownloader task together with the request that configured it and a list of
 * listeners. The constructor turns the request into the task's path and re-download setting, then
 * installs TaskListener. TaskListener relays FileDownloader's callbacks to the listeners. After
 * pending, started, connected and progress it sends DownloadDispatcher a task update. After
 * completed, paused, error and warn it sends a task dispatch. The mCanceled flag is set by cancel
 * and cleared by submit and resume. It masks the running and paused states and silences the paused
 * callback after a cancel.
 */
package com.velbeno.download;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.exception.FileDownloadNetworkPolicyException;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One download over FileDownloader: its request, its listeners, and the pause, resume and cancel
 * that DownloadManager, the notification actions and the upgrade download call. Every event goes
 * to the listeners and to DownloadDispatcher.
 */
public class DownloadTask {

    public final BaseDownloadTask mBaseDownloadTask;
    private DownloadRequest mRequest;
    private final List<BaseDownloadListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile so that writes from submit, resume and cancel are seen by the callbacks and the
     * state checks on whatever thread they run.
     */
    private volatile boolean mCanceled;

    public DownloadTask(DownloadRequest request) {
        mRequest = request;
        mBaseDownloadTask = FileDownloader.getImpl().create(request.getDownloadUrl());
        String dir = request.mDestinationDir;
        // Without a destination dir in the request, the app-wide download dir is used. If that is
        // null too, dir stays empty.
        if (TextUtils.isEmpty(dir) && AppContext.downloadDir != null) {
            dir = AppContext.downloadDir.getPath();
        }
        if (TextUtils.isEmpty(request.mDestinationFileName)) {
            // With no file name, the path is treated as a directory (setPath's second argument),
            // and FileDownloader names the file from the response.
            mBaseDownloadTask.setPath(dir, true);
        } else {
            mBaseDownloadTask.setPath(new File(dir, request.mDestinationFileName).getPath(), false);
        }
        // The request stores the negation, so a default request (flag false) forces a fresh
        // download even when the file is already there.
        mBaseDownloadTask.setForceReDownload(!request.mIsNotForceReDownload);
        mBaseDownloadTask.setListener(new TaskListener());
    }

    public int getId() {
        return mBaseDownloadTask.getId();
    }

    public String getUrl() {
        return mRequest.getDownloadUrl();
    }

    public DownloadRequest getRequest() {
        return mRequest;
    }

    public BaseDownloadTask unwrap() {
        return mBaseDownloadTask;
    }

    public void submit() {
        // Clears an earlier cancel so that isRunning and isPaused report the new run again.
        mCanceled = false;
        mBaseDownloadTask.start();
    }

    /**
     * A running task is left alone. Otherwise the task starts again from what it has on disk; a
     * non-null request replaces the notification and install settings.
     */
    public void resume(DownloadRequest request) {
        // The request is swapped before the running check, so even a running task takes the new
        // notification and install settings.
        if (request != null) {
            mRequest = request;
        }
        if (mBaseDownloadTask.isRunning()) {
            return;
        }
        mCanceled = false;
        // A BaseDownloadTask that has already been started must be reset with reuse before start
        // can be called again.
        mBaseDownloadTask.reuse();
        mBaseDownloadTask.start();
        // Listeners hear onResumed from this call itself, not from a FileDownloader callback.
        for (BaseDownloadListener listener : mListeners) {
            listener.onResumed();
        }
    }

    public void userPause() {
        mBaseDownloadTask.pause();
    }

    /**
     * Stops the download, drops its partial file and record, and tells the listeners.
     */
    public void cancel() {
        // Set before pause so the paused callback returns early, and listeners hear onCanceled
        // rather than onPaused.
        mCanceled = true;
        mBaseDownloadTask.pause();
        FileDownloader.getImpl().clear(getId(), mBaseDownloadTask.getTargetFilePath());
        for (BaseDownloadListener listener : mListeners) {
            listener.onCanceled();
        }
        // Pushes the canceled state to DownloadDispatcher as a task update, the same way the
        // in-flight callbacks do.
        onRunning();
    }

    public void addListener(BaseDownloadListener listener) {
        // Null and already-added listeners are ignored, so a listener hears each event once. The
        // copy-on-write list lets a listener remove itself during a callback, because the loops
        // iterate over a snapshot.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(BaseDownloadListener listener) {
        mListeners.remove(listener);
    }

    public void clearListener() {
        // Each listener hears onCleared before the list is emptied, and later events reach none of
        // them.
        for (BaseDownloadListener listener : mListeners) {
            listener.onCleared();
        }
        mListeners.clear();
    }

    public boolean isRunning() {
        // Cancel only asks for a pause, so the flag overrides whatever status the underlying task
        // still reports. isError, isCompleted and isInvalid are not masked this way.
        return !mCanceled && mBaseDownloadTask.isRunning();
    }

    public boolean isPaused() {
        return !mCanceled && mBaseDownloadTask.getStatus() == FileDownloadStatus.paused;
    }

    public boolean isError() {
        return mBaseDownloadTask.getStatus() == FileDownloadStatus.error;
    }

    public boolean isCompleted() {
        return mBaseDownloadTask.getStatus() == FileDownloadStatus.completed;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public boolean isInvalid() {
        return mBaseDownloadTask.getStatus() == FileDownloadStatus.INVALID_STATUS;
    }

    public boolean isErrorBecauseWifiRequired() {
        // FileDownloader fails with this exception when the task must wait for Wi-Fi and the
        // device is not on it.
        return isError() && mBaseDownloadTask.getErrorCause() instanceof FileDownloadNetworkPolicyException;
    }

    public long getSmallFileSoFarBytes() {
        return mBaseDownloadTask.getSmallFileSoFarBytes();
    }

    public long getSmallFileTotalBytes() {
        return mBaseDownloadTask.getSmallFileTotalBytes();
    }

    private void onRunning() {
        // The second argument tells DownloadDispatcher whether this call runs on the main thread.
        DownloadDispatcher.getInstance().dispatchTaskUpdate(this, Looper.myLooper() == Looper.getMainLooper());
    }

    private void installIfAsked() {
        String path = mBaseDownloadTask.getTargetFilePath();
        // Continues only when an install was requested, a target path exists and
        // NotificationHelper.isApkFile accepts it.
        if (!mRequest.mInstallAfterDownload || path == null || !NotificationHelper.isApkFile(path)) {
            return;
        }
        Context context = AppContext.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity run from a context that is not an activity. The read grant
        // lets the installer open the URI that NotificationHelper makes for the file.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(NotificationHelper.getUriForFile(new File(path)),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /** Relays FileDownloader's callbacks for this task. */
    private final class TaskListener extends FileDownloadListener {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            for (BaseDownloadListener listener : mListeners) {
                listener.onPending();
            }
            onRunning();
        }

        @Override
        protected void started(BaseDownloadTask task) {
            for (BaseDownloadListener listener : mListeners) {
                listener.onStarted();
            }
            onRunning();
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            for (BaseDownloadListener listener : mListeners) {
                listener.onConnected();
            }
            onRunning();
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            for (BaseDownloadListener listener : mListeners) {
                listener.onProgress(soFarBytes, totalBytes);
            }
            onRunning();
        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {
            for (BaseDownloadListener listener : mListeners) {
                listener.onBlockCompleted();
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            for (BaseDownloadListener listener : mListeners) {
                // A listener that throws in onCompleted gets onError with that throwable, and the
                // loop goes on to the remaining listeners.
                try {
                    listener.onCompleted();
                } catch (Throwable e) {
                    listener.onError(e);
                }
            }
            DownloadDispatcher.getInstance().dispatchTask(DownloadTask.this);
            // The install intent comes last, after the listeners and the dispatcher have seen the
            // completion.
            installIfAsked();
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Set by cancel: the pause it asked for is not reported, because onCanceled has
            // already gone out.
            if (mCanceled) {
                return;
            }
            for (BaseDownloadListener listener : mListeners) {
                listener.onPaused();
            }
            DownloadDispatcher.getInstance().dispatchTask(DownloadTask.this);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            for (BaseDownloadListener listener : mListeners) {
                listener.onError(e);
            }
            DownloadDispatcher.getInstance().dispatchTask(DownloadTask.this);
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            for (BaseDownloadListener listener : mListeners) {
                listener.onWarn();
            }
            DownloadDispatcher.getInstance().dispatchTask(DownloadTask.this);
        }
    }

    /**
     * What to download and where, and how to tell the user. The notification visibility is a
     * set of bits: NOTIFY_PROGRESS while it runs, NOTIFY_COMPLETED when it is done.
     */
    public static class DownloadRequest {
        /**
         * These are bits to OR together: NOTIFY_PROGRESS | NOTIFY_COMPLETED = 3 shows both, and 0
         * shows none.
         */
        public static final int NOTIFY_NONE = 0;
        public static final int NOTIFY_PROGRESS = 1;
        public static final int NOTIFY_COMPLETED = 2;

        private final String mDownloadUrl;
        /**
         * Package-private so that DownloadTask's constructor reads these directly. The setters
         * return this for chaining.
         */
        String mDestinationDir;
        String mDestinationFileName;
        int mNotificationVisibility = NOTIFY_NONE;
        boolean mInstallAfterDownload;
        /**
         * Stored inverted: false, the default, means force a re-download.
         */
        boolean mIsNotForceReDownload;
        boolean mPhotoAdDownloadRequest;

        public DownloadRequest(String downloadUrl) {
            mDownloadUrl = downloadUrl;
        }

        public String getDownloadUrl() {
            return mDownloadUrl;
        }

        public DownloadRequest setDestinationDir(String destinationDir) {
            mDestinationDir = destinationDir;
            return this;
        }

        public DownloadRequest setDestinationFileName(String destinationFileName) {
            mDestinationFileName = destinationFileName;
            return this;
        }

        public DownloadRequest setNotificationVisibility(int visibility) {
            mNotificationVisibility = visibility;
            return this;
        }

        public int getNotificationVisibility() {
            return mNotificationVisibility;
        }

        public DownloadRequest setInstallAfterDownload(boolean installAfterDownload) {
            mInstallAfterDownload = installAfterDownload;
            return this;
        }

        public DownloadRequest setIsNotForceReDownload(boolean notForceReDownload) {
            mIsNotForceReDownload = notForceReDownload;
            return this;
        }

        public boolean isPhotoAdDownloadRequest() {
            return mPhotoAdDownloadRequest;
        }
    }
}
