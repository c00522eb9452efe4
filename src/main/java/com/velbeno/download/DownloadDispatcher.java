/*
 * Process-wide singleton that forwards task events to a single TaskStatusListener. Every public
 * method is synchronized on the instance, and no event reaches a listener while none is set.
 */
package com.velbeno.download;

public final class DownloadDispatcher {
    TaskStatusListener listener;

    /**
     * The holder class is initialized on the first getInstance call, giving lazy, thread-safe
     * creation without explicit locking.
     */
    private static final class InstanceHolder {
        private static final DownloadDispatcher INSTANCE = new DownloadDispatcher();
    }

    public final synchronized void cancelTaskIfIdle(DownloadTask task) {
        if (this.listener != null && task.isCanceled()) {
            cancelTask(task.getId());
        }
    }

    /**
     * A running task with a listener goes to onTaskRunning; otherwise a canceled task becomes a
     * cancelTask call, and any other state is dropped.
     */
    public final synchronized void dispatchTaskUpdate(DownloadTask task, boolean isMainThreadJob) {
        if (this.listener != null && task.isRunning()) {
            this.listener.onTaskRunning(task, isMainThreadJob);
        } else if (task.isCanceled()) {
            cancelTask(task.getId());
        }
    }

    public final synchronized void dispatchTask(DownloadTask task) {
        if (this.listener != null) {
            this.listener.onTaskUpdate(task);
        }
    }

    public final synchronized void cancelTask(int taskId) {
        if (this.listener != null) {
            this.listener.cancelTask(taskId);
        }
    }

    private void setListener(TaskStatusListener taskStatusListener) {
        this.listener = taskStatusListener;
    }

    public static DownloadDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
