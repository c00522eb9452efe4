package com.kwai.chat.sdk.async;

/**
 * Runs a task on the SDK's default pool.
 */
public class AsyncExecutor {
    public static void execute(Runnable runnable) {
        AsyncExecutors.getExecutor().execute(runnable);
    }
}
