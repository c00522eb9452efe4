/*
 * Runnable base that holds its host through a WeakReference, so a queued task does not keep the
 * host reachable. run swallows any Throwable from doTask.
 */
package com.velbeno.gifshow.cache;

import java.lang.ref.WeakReference;

abstract class WeakHostTask<T> implements Runnable {

    WeakReference<T> mHost;

    public WeakHostTask(T host) {
        mHost = new WeakReference<>(host);
    }

    public boolean isHostAlive() {
        return mHost != null && mHost.get() != null;
    }

    private T getHost() {
        return isHostAlive() ? mHost.get() : null;
    }

    @Override
    public final void run() {
        try {
            doTask();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected abstract void doTask();
}
