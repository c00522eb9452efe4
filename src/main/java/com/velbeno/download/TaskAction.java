/*
 * Base for an action tied to a task id, where each subclass decides through isAvailable whether it
 * can run.
 */
package com.velbeno.download;

public abstract class TaskAction {
    protected int taskId;

    public abstract boolean isAvailable();

    private void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    private int getTaskId() {
        return this.taskId;
    }
}
