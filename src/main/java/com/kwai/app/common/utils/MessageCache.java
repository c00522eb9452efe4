package com.kwai.app.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background executor for StopWatch's timing messages: one daemon thread, so the messages are
 * built in the order they are marked and never on the caller's thread.
 */
final class MessageCache {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "stopwatch-info");
        thread.setDaemon(true);
        return thread;
    });

    private MessageCache() {
    }

    static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
