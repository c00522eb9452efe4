/*
 * Builds explicit intents that carry a task id for pause, resume and cancel, and on receipt
 * forwards each action to DownloadManager; cancel is also passed to DownloadDispatcher. The first
 * intent built may also register an instance of this receiver at runtime, and a static flag keeps
 * that step to once per process.
 */
package com.velbeno.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.velbeno.utility.SystemUtils;

public class DownloadReceiver extends BroadcastReceiver {

    private static final String ACTION_PAUSE = "download.intent.action.DOWNLOAD_PAUSE";
    private static final String ACTION_RESUME = "download.intent.action.DOWNLOAD_RESUME";
    private static final String ACTION_CANCEL = "download.intent.action.DOWNLOAD_CANCEL";

    /**
     * Set after the first buildIntent call whether or not registration happened, so the check runs
     * only once.
     */
    private static boolean receiverRegistered = false;

    public static Intent getCancelIntent(Context context, int taskId) {
        return buildIntent(context, taskId, ACTION_CANCEL);
    }

    public static Intent getPauseIntent(Context context, int taskId) {
        return buildIntent(context, taskId, ACTION_PAUSE);
    }

    public static Intent getResumeIntent(Context context, int taskId) {
        return buildIntent(context, taskId, ACTION_RESUME);
    }

    private static Intent buildIntent(Context context, int taskId, String action) {
        if (!receiverRegistered) {
            // Android O and above: register the receiver dynamically in the main process
            if (SystemUtils.hasApiLevel(Build.VERSION_CODES.O)
                    && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O
                    && SystemUtils.isInMainProcess(context)) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ACTION_PAUSE);
                intentFilter.addAction(ACTION_RESUME);
                intentFilter.addAction(ACTION_CANCEL);
                // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this instance.
                context.getApplicationContext().registerReceiver(new DownloadReceiver(), intentFilter,
                        Context.RECEIVER_NOT_EXPORTED);
            }
            receiverRegistered = true;
        }

        Intent intent = new Intent(action);
        // setClass makes the intent explicit, addressed to this receiver.
        intent.setClass(context, DownloadReceiver.class);
        intent.putExtra("download.intent.action.EXTRA_TASK_ID", taskId);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives task id 0; DownloadManager ignores ids it has not registered.
        if (ACTION_PAUSE.equals(intent.getAction())) {
            DownloadTask downloadTask = DownloadManager.getInstance()
                    .getTask(intent.getIntExtra("download.intent.action.EXTRA_TASK_ID", 0));
            if (downloadTask != null) {
                downloadTask.userPause();
            }
        } else if (ACTION_RESUME.equals(intent.getAction())) {
            DownloadManager.getInstance()
                    .resumeRequest(intent.getIntExtra("download.intent.action.EXTRA_TASK_ID", 0), null);
        } else if (ACTION_CANCEL.equals(intent.getAction())) {
            DownloadManager.getInstance()
                    .cancel(intent.getIntExtra("download.intent.action.EXTRA_TASK_ID", 0));
            DownloadDispatcher.getInstance()
                    .cancelTask(intent.getIntExtra("download.intent.action.EXTRA_TASK_ID", 0));
        }
    }

}
