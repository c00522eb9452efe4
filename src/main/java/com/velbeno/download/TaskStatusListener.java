package com.velbeno.download;

/**
 * Receives the task events that DownloadDispatcher forwards. cancelTask takes the task id.
 */
public interface TaskStatusListener {
    void cancelTask(int i);

    void onTaskRunning(DownloadTask downloadTask, boolean z);

    void onTaskUpdate(DownloadTask downloadTask);

    void onTasksIdle();
}
