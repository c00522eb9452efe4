/*
 * Base for a worker that has its own looper. The constructor starts a HandlerThread and binds a
 * Handler whose handleMessage calls processMessage. Every message sent through the helper methods
 * is therefore handled on that worker thread, in queue order, until destroy.
 */
package com.kwai.chat.components.clogic.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * A thread with its own Looper; subclasses handle the messages sent to it in processMessage.
 */
public abstract class CustomHandlerThread {

    protected final HandlerThread mHandlerThread;
    protected final Handler mHandler;

    public CustomHandlerThread(String name) {
        this(name, android.os.Process.THREAD_PRIORITY_DEFAULT);
    }

    public CustomHandlerThread(String name, int priority) {
        mHandlerThread = new HandlerThread(name, priority);
        // The thread must start before getLooper, which blocks until the new thread's looper is
        // ready.
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                processMessage(msg);
            }
        };
    }

    protected abstract void processMessage(Message msg);

    public Handler getHandler() {
        return mHandler;
    }

    public Looper getLooper() {
        return mHandlerThread.getLooper();
    }

    public Message obtainMessage() {
        return mHandler.obtainMessage();
    }

    public boolean sendMessage(Message msg) {
        return mHandler.sendMessage(msg);
    }

    public boolean sendMessageDelayed(Message msg, long delayMillis) {
        return mHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * The message goes ahead of the ones already queued and is handled next.
     */
    public boolean sendMessageAtFrontOfQueue(Message msg) {
        return mHandler.sendMessageAtFrontOfQueue(msg);
    }

    public boolean post(Runnable r) {
        return mHandler.post(r);
    }

    /**
     * Removes every pending message with this what code.
     */
    public void removeMessage(int what) {
        mHandler.removeMessages(what);
    }

    /**
     * Quits the looper, which drops pending messages; sends made after that return false.
     */
    public void destroy() {
        mHandlerThread.quit();
    }
}
