package com.velbeno.utility;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs a task again and again on its looper, once per display frame (16 ms), from the first
 * message until mStopped is set.
 */
public class LoopHandler extends Handler {

    private static final long FRAME_MS = 16L;

    public boolean mStopped = true;
    private final Runnable task;

    public LoopHandler(Looper looper, Runnable task) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        if (mStopped) {
            return;
        }
        task.run();
        sendEmptyMessageDelayed(msg.what, FRAME_MS);
    }
}
