/*
 * Turns download task status callbacks into notifications keyed by task id. Each callback tests
 * the request's notification-visibility bit flags, builds RemoteViews from the notification layout
 * with title, progress and size, and hands them to NotificationHelper. A completed task whose
 * request lacks the completion flag has its notification removed. Running, paused and failed
 * states show progress only when the progress flag is set.
 */
package com.velbeno.download;

import android.app.NotificationManager;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.RemoteViews;

/**
 * Shows the notifications a request asks for: progress (with pause/resume on tap and a cancel
 * action) while the task runs, and on completion one that opens the file.
 */
public class DownloadNotificationListener implements TaskStatusListener {

    @DrawableRes
    private final int mIconResId;

    public DownloadNotificationListener(@DrawableRes int iconResId) {
        mIconResId = iconResId;
    }

    @Override
    public void cancelTask(int taskId) {
        NotificationManager manager = (NotificationManager) AppContext.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The system service lookup can return null, and then nothing is cancelled.
        if (manager != null) {
            manager.cancel(taskId);
        }
    }

    @Override
    public void onTaskRunning(DownloadTask task, boolean isMainThreadJob) {
        if (wants(task, DownloadTask.DownloadRequest.NOTIFY_PROGRESS)) {
            NotificationHelper.showNotification(task, buildViews(task, null), mIconResId, false);
        }
    }

    @Override
    public void onTaskUpdate(DownloadTask task) {
        Context context = AppContext.getContext();
        if (task.isCompleted()) {
            if (wants(task, DownloadTask.DownloadRequest.NOTIFY_COMPLETED)) {
                NotificationHelper.showCompleteNotification(task,
                        buildViews(task, context.getString(R.string.download_completed)), mIconResId);
            } else {
                cancelTask(task.getId());
            }
        } else if (NotificationHelper.isPausedOrError(task)
                && wants(task, DownloadTask.DownloadRequest.NOTIFY_PROGRESS)) {
            // The failed label takes priority over paused when the task reports an error.
            String state = context.getString(task.isError() ? R.string.download_failed : R.string.download_paused);
            NotificationHelper.showNotification(task, buildViews(task, state), mIconResId, true);
        }
    }

    @Override
    public void onTasksIdle() {
    }

    /**
     * Tests a single bit of the visibility mask, so flags can be combined; a mask of zero shows
     * nothing.
     */
    private static boolean wants(DownloadTask task, int flag) {
        return (task.getRequest().getNotificationVisibility() & flag) != 0;
    }

    private static RemoteViews buildViews(DownloadTask task, String state) {
        Context context = AppContext.getContext();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.download_notification);
        // Falls back to the URL while the file name is not yet known.
        String name = task.mBaseDownloadTask.getFilename();
        views.setTextViewText(R.id.download_notification_title, name != null ? name : task.getUrl());
        long soFar = task.getSmallFileSoFarBytes();
        long total = task.getSmallFileTotalBytes();
        // Example: 30,000 of 120,000 bytes gives 25. Multiplying before dividing stops the integer
        // division from truncating to zero, and a total of zero or less gives 0 instead of
        // dividing by zero.
        int percent = total > 0 ? (int) (soFar * 100 / total) : 0;
        // An unknown total, zero or less, shows an indeterminate bar until the task completes; a
        // completed task is always drawn full.
        views.setProgressBar(R.id.download_notification_progress, 100, task.isCompleted() ? 100 : percent, total <= 0 && !task.isCompleted());
        String size = NotificationHelper.formatSize(soFar) + "/" + NotificationHelper.formatSize(total);
        // With a state, the line reads the state, two spaces, then the size.
        views.setTextViewText(R.id.download_notification_size, state != null ? state + "  " + size : size);
        // Tap handlers for pausing or resuming and for the action are attached only while the task
        // is unfinished.
        if (!task.isCompleted()) {
            views.setOnClickPendingIntent(R.id.download_notification_title, NotificationHelper.createContentIntent(task));
            views.setOnClickPendingIntent(R.id.download_notification_action, NotificationHelper.createActionIntent(task));
        }
        return views;
    }
}
