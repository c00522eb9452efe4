package com.kwai.chat.sdk.async;

/**
 * Runs a background task on the SDK's default pool.
 */
public class AsyncTaskExecutor {
    public static void execute(Runnable runnable) {
        AsyncExecutors.getExecutor().execute(runnable);
    }
}
