package com.kwai.chat.sdk.task;

import com.kwai.chat.sdk.async.AsyncExecutors;

import java.util.concurrent.Future;

/**
 * Submits store work to the SDK's pool.
 */
public class TaskRunner {
    public static Future<?> submit(Runnable runnable) {
        return AsyncExecutors.submit(runnable);
    }
}
