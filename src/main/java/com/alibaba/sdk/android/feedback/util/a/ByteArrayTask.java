/*
 * Abstract runnable that keeps a callback and a path for subclasses and, when run, calls their
 * process step.
 */
package com.alibaba.sdk.android.feedback.util.a;

import com.alibaba.sdk.android.feedback.util.Callback;

/**
 * Base task that produces bytes when it is run.
 */
public abstract class ByteArrayTask
    implements Runnable
{
    protected String path;
    protected Callback callback;

    protected ByteArrayTask(Callback callback, String path) {
        this.callback = callback;
        this.path = path;
    }

    protected abstract byte[] process();

    @Override
    public void run() {
        // The byte array returned by process is not used here.
        process();
    }
}
