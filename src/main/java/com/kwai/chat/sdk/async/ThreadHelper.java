package com.kwai.chat.sdk.async;

/**
 * Runs work off the calling thread, on the SDK's default pool.
 */
public class ThreadHelper {
    public static void runAsync(Runnable runnable) {
        AsyncExecutors.submit(runnable);
    }
}
