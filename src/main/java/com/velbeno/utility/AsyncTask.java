package com.velbeno.utility;

import java.util.concurrent.Executor;

/**
 * The shared background pool (that of android.os.AsyncTask).
 */
public final class AsyncTask {

    public static final Executor THREAD_POOL_EXECUTOR = android.os.AsyncTask.THREAD_POOL_EXECUTOR;

    private AsyncTask() {
    }
}
