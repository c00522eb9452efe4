/*
 * Builds download notifications and posts them through a main-thread Handler keyed by task id.
 * showNotification and showCompleteNotification each drop any pending message for that task and
 * queue a new one. Its arg1 says whether throttling is skipped and its arg2 whether the old
 * notification is cancelled first. The handler limits updates of one task to one per 110 ms, and
 * it cancels the notification once the task is gone or canceled. Other helpers build pause, resume
 * and cancel broadcast intents, a view intent for the downloaded file, size text and shareable
 * file URIs.
 */
package com.velbeno.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.velbeno.gifshow.common.R;
import com.velbeno.utility.StringUtils3;

import java.io.File;
import java.util.Locale;

public final class NotificationHelper {
    public static final String CHANNEL_ID = "notify_channel_download";
    /**
     * One shared handler receives every task's messages, so the per-task timestamps in
     * lastUpdateTimes cover all callers.
     */
    private static final Handler handler = new NotificationUpdateHandler();

    // Posts notifications on the main thread, throttling updates of the same task.
    private static final class NotificationUpdateHandler extends Handler {
        private static final long UPDATE_INTERVAL_MS = 110;
        /**
         * Time of the last posted notify per task id; entries are only added or overwritten here,
         * not removed, even when a notification is cancelled.
         */
        private final SparseArray<Long> lastUpdateTimes = new SparseArray<>();

        public NotificationUpdateHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            // msg.what is the task id, used both to look up the task and as the notification id.
            DownloadTask task = DownloadManager.getInstance().getTask(msg.what);
            boolean clearRecords = msg.arg1 == 1;
            Long ts = this.lastUpdateTimes.get(msg.what);
            NotificationManager manager = (NotificationManager) AppContext.getContext().getSystemService("notification");
            if (manager != null) {
                // Queued updates are dropped too, so a delayed message cannot bring a cancelled
                // notification back.
                if (task == null || task.isCanceled()) {
                    removeMessages(msg.what);
                    manager.cancel(msg.what);
                    return;
                }
                // Example: last notify at t=1000 and a message at t=1050 is requeued with delay
                // 1000+110-1050 = 60 ms, landing at t=1110; a message with arg1 == 1 bypasses this
                // wait.
                if (!clearRecords && ts != null && System.currentTimeMillis() - ts.longValue() < UPDATE_INTERVAL_MS) {
                    // A copy is queued because the original message is recycled once handleMessage
                    // returns.
                    sendMessageDelayed(Message.obtain(msg), (ts.longValue() + UPDATE_INTERVAL_MS) - System.currentTimeMillis());
                } else {
                    // arg2 is 1 for completed tasks, so the finished notification is posted fresh
                    // instead of updating the ongoing one.
                    if (msg.arg2 == 1) {
                        manager.cancel(msg.what);
                    }
                    manager.notify(msg.what, (Notification) msg.obj);
                    this.lastUpdateTimes.put(msg.what, Long.valueOf(System.currentTimeMillis()));
                }
            }
        }
    }

    private NotificationHelper() {
    }

    public static void showNotification(DownloadTask task, RemoteViews remoteViews, @DrawableRes int iconResId, boolean clearRecords) {
        NotificationCompat.Builder ntBuilder = buildNotification(remoteViews, iconResId).setOngoing(true);
        // Removing pending messages first, including requeued throttled copies, leaves only the
        // newest notification for this task in the queue.
        handler.removeMessages(task.getId());
        handler.obtainMessage(task.getId(), clearRecords ? 1 : 0, task.isCompleted() ? 1 : 0, ntBuilder.build()).sendToTarget();
    }

    public static void showCompleteNotification(DownloadTask task, RemoteViews remoteViews, @DrawableRes int iconResId) {
        NotificationCompat.Builder ntBuilder = buildNotification(remoteViews, iconResId).setAutoCancel(true);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Uri uri = getUriForFile(new File(task.mBaseDownloadTask.getTargetFilePath()));
        intent.setDataAndType(uri, StringUtils3.getMimeType(task.mBaseDownloadTask.getFilename()));
        Context context = AppContext.getContext();
        PackageManager packageManager = context.getPackageManager();
        // Each app able to handle the view intent is granted access to the URI, since a
        // FileProvider content URI is not readable by other apps without a grant.
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 65536)) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, uri, 3);
        }
        // Using the task id as request code with FLAG_UPDATE_CURRENT keeps one PendingIntent per
        // task and refreshes its data on each call.
        ntBuilder = ntBuilder.setContentIntent(PendingIntent.getActivity(context, task.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        handler.removeMessages(task.getId());
        // arg1 and arg2 are both 1: throttling is skipped and the ongoing notification is
        // cancelled before the auto-cancel one is posted.
        handler.obtainMessage(task.getId(), 1, 1, ntBuilder.build()).sendToTarget();
    }

    private static NotificationCompat.Builder buildNotification(RemoteViews remoteViews, @DrawableRes int iconResId) {
        Context context = AppContext.getContext();
        NotificationCompat.Builder builder;
        // Android O and later require a channel, and it is registered on every build under the
        // fixed CHANNEL_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), 2);
            NotificationManager manager = (NotificationManager) context.getSystemService("notification");
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder = builder.setPriority(0);
        }
        // setOngoing(false) is a default that callers change: showNotification sets it to true,
        // while showCompleteNotification keeps it and adds auto-cancel.
        return builder.setContent(remoteViews).setWhen(System.currentTimeMillis()).setOngoing(false).setSmallIcon(iconResId);
    }

    public static PendingIntent createContentIntent(DownloadTask task) {
        Intent intent;
        // Paused or failed tasks get a resume action and all others a pause action; the task id as
        // request code keeps each task's broadcast separate.
        if (isPausedOrError(task)) {
            intent = DownloadReceiver.getResumeIntent(AppContext.getContext(), task.getId());
        } else {
            intent = DownloadReceiver.getPauseIntent(AppContext.getContext(), task.getId());
        }
        return PendingIntent.getBroadcast(AppContext.getContext(), task.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent createActionIntent(DownloadTask task) {
        Intent intent = DownloadReceiver.getCancelIntent(AppContext.getContext(), task.getId());
        return PendingIntent.getBroadcast(AppContext.getContext(), task.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent createOpenApkIntent(DownloadTask task) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Uri uri = getUriForFile(new File(task.mBaseDownloadTask.getTargetFilePath()));
        intent.setDataAndType(uri, StringUtils3.getMimeType(task.mBaseDownloadTask.getFilename()));
        Context context = AppContext.getContext();
        PackageManager packageManager = context.getPackageManager();
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 65536)) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, uri, 3);
        }
        return PendingIntent.getActivity(context, task.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static boolean isPausedOrError(DownloadTask task) {
        return task.isPaused() || task.isError();
    }

    public static String formatSize(long sizeBytes) {
        // Divides by 1024 twice, so 5242880 bytes gives "5.00MB"; Locale.US keeps a dot as the
        // decimal separator.
        return String.format(Locale.US, "%.2fMB", new Object[]{Float.valueOf(((float) sizeBytes) / 1024.0f) / 1024.0f});
    }

    public static boolean isApkFile(String fileName) {
        // Case-sensitive suffix check, so "APP.APK" returns false.
        return fileName.endsWith(".apk");
    }

    public static Uri getUriForFile(File file) {
        // From Android N, file URIs cannot be shared with other apps, so a content URI from the
        // FileProvider with authority "<package>.fileprovider" is returned, which needs a provider
        // registered under that authority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(AppContext.getContext(), AppContext.getContext().getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
