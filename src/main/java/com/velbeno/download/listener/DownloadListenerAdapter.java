/*
 * Bridges FileDownloader callbacks to a BaseDownloadListener, and only for tasks whose id matches
 * an entry in the supplied list. Each callback first checks that a listener is set, then looks up
 * the matching DownloadTask. If there is no listener or no match, the call ends silently. Progress
 * counts, completion, pause and error reach the listener, and a pause is reported as a cancel.
 * Pending, connected, blockComplete, started and warn only perform the lookup.
 */
package com.velbeno.download.listener;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.velbeno.download.DownloadTask;
import com.velbeno.download.BaseDownloadListener;

import java.util.List;

public final class DownloadListenerAdapter extends FileDownloadListener {

    /**
     * May be null; every callback checks it first, so a null listener makes the adapter do
     * nothing.
     */
    private final BaseDownloadListener callback;
    /**
     * Holds the caller's list reference directly, not a copy, so changes its owner makes to the
     * list change which ids later callbacks match.
     */
    private final List<DownloadTask> tasks;

    public DownloadListenerAdapter(
            BaseDownloadListener callback,
            List<DownloadTask> tasks) {
        this.callback = callback;
        this.tasks = tasks;
    }

    @Override
    protected final void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (callback != null) {
            DownloadTask internal = findTask(task);
            if (internal == null) {
                return;
            }
            findTask(task);
        }
    }

    @Override
    protected final void connected(BaseDownloadTask task,
                                   String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
        if (callback != null) {
            DownloadTask internal = findTask(task);
            if (internal == null) {
                return;
            }
            findTask(task);
        }
    }

    @Override
    protected final void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (callback != null) {
            DownloadTask internal = findTask(task);
            if (internal == null) {
                return;
            }
            findTask(task);
            // Passes the raw byte counts straight through; the matched task is not handed to the
            // listener.
            callback.onProgress(soFarBytes, totalBytes);
        }
    }

    @Override
    protected final void completed(BaseDownloadTask task) {
        if (callback != null) {
            DownloadTask internal = findTask(task);
            if (internal == null) {
                return;
            }
            findTask(task);
            // An exception thrown by onCompleted is caught and reported through onError, so a
            // failing completion handler shows up as a download error instead of propagating into
            // the downloader.
            try {
                callback.onCompleted();
            } catch (Throwable e) {
                callback.onError(e);
            }
        }
    }

    @Override
    protected final void blockComplete(BaseDownloadTask task)
            throws Throwable {
        super.blockComplete(task);
        if (callback != null) {
            DownloadTask internal = findTask(task);
            if (internal == null) {
                return;
            }
            findTask(task);
        }
    }

    @Override
    protected final void started(BaseDownloadTask task) {
        super.started(task);
        if (callback != null) {
            DownloadTask internal = findTask(task);
            if (internal == null) {
                return;
            }
            findTask(task);
        }
    }

    @Override
    protected final void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (callback != null) {
            DownloadTask internal = findTask(task);
            if (internal == null) {
                return;
            }
            findTask(task);
            // A pause is surfaced as a cancel, and the byte counts received here are not
            // forwarded.
            callback.onCanceled();
        }
    }

    @Override
    protected final void error(BaseDownloadTask task, Throwable e) {
        if (callback != null) {
            DownloadTask internal = findTask(task);
            if (internal == null) {
                return;
            }
            findTask(task);
            callback.onError(e);
        }
    }

    @Override
    protected final void warn(BaseDownloadTask task) {
        if (callback != null) {
            DownloadTask internal = findTask(task);
            if (internal == null) {
                return;
            }
            findTask(task);
        }
    }

    /**
     * Linear scan comparing ids with ==; returns the first task with the same id, or null when
     * none matches or the list is empty.
     */
    private DownloadTask findTask(BaseDownloadTask task) {
        for (DownloadTask externalTask : tasks) {
            if (externalTask.getId() == task.getId()) {
                return externalTask;
            }
        }
        return null;
    }
}
