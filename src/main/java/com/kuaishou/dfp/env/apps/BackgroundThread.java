package com.kuaishou.dfp.env.apps;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * One shared background-priority looper thread, started on first use. Both accessors lock the
 * class, so only one thread is ever started.
 */
public class BackgroundThread extends HandlerThread
{
    private static BackgroundThread instance;
    private static Handler handler;

    private BackgroundThread() {
        super("BackgroundThread", Process.THREAD_PRIORITY_BACKGROUND);
    }

    private static void ensureThread() {
        if (instance == null) {
            instance = new BackgroundThread();
            instance.start();
            // getLooper blocks until the started thread has prepared its looper.
            handler = new Handler(instance.getLooper());
        }
    }

    private static BackgroundThread getInstance() {
        synchronized (BackgroundThread.class) {
            ensureThread();
            return instance;
        }
    }

    public static Handler getHandler() {
        synchronized (BackgroundThread.class) {
            ensureThread();
            return handler;
        }
    }
}
