package com.velbeno.utility;

/**
 * The app's background task base: android.os.AsyncTask, whose shared pool (THREAD_POOL_EXECUTOR)
 * callers also use directly.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
