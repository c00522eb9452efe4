/*
 * Callback contract to which DownloadDispatcher forwards running, updated and cancelled task
 * events.
 */
package com.velbeno.download;

public interface TaskStatusListener {
    void cancelTask(int taskId);

    void onTaskRunning(DownloadTask downloadTask, boolean isMainThreadJob);

    void onTaskUpdate(DownloadTask downloadTask);

    void onTasksIdle();
}
