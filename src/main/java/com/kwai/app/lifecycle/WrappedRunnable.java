package com.kwai.app.lifecycle;

/**
 * Wraps a start-up task that a module posts to the main looper: when it runs, the task is queued
 * on the modules' background executor, so the main thread only hands it on.
 */
public final class WrappedRunnable implements Runnable {
    private final Runnable task;

    public WrappedRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        AppModule.runInBackground(task);
    }
}
