/*
 * Owns one started HandlerThread and a Handler on its looper. Posted tasks join that looper's
 * queue and run one at a time, in order, on that thread until quit stops the looper.
 */
package com.kwai.chat.components.clogic.async;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread that runs the posted tasks one after another, in order.
 */
public class AsyncSerializedTaskHandlerThread {

    private final HandlerThread mThread;
    private final Handler mHandler;

    public AsyncSerializedTaskHandlerThread(String name, boolean lowPriority) {
        // lowPriority picks the background thread priority, otherwise the default one.
        mThread = new HandlerThread(name, lowPriority ? android.os.Process.THREAD_PRIORITY_BACKGROUND
                : android.os.Process.THREAD_PRIORITY_DEFAULT);
        // The thread has to be started before getLooper, which waits until the new thread's looper
        // exists.
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    public void post(AsyncSerializedTask task) {
        // A null task is dropped silently, here and in postDelayed.
        if (task != null) {
            mHandler.post(task);
        }
    }

    public void postDelayed(AsyncSerializedTask task, long delayMillis) {
        if (task != null) {
            mHandler.postDelayed(task, delayMillis);
        }
    }

    public void quit() {
        mThread.quit();
    }
}
