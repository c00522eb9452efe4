/*
 * Kills a ping process after a delay, unless the ping has already finished. It checks the holder's
 * cancel flag and, if the flag is still clear, hands the kill to AsyncTask's thread pool.
 */
package com.velbeno.utility.concurrent;

import android.os.AsyncTask;

final class DestroyTask implements Runnable {
    private final Ping.ProcessHolder holder;
    private final long delayMillis;

    DestroyTask(Ping.ProcessHolder holder, long delayMillis) {
        this.holder = holder;
        this.delayMillis = delayMillis;
    }

    public final void run() {
        StringBuilder logMessage = new StringBuilder();
        logMessage.append("run destroyDelay: ");
        logMessage.append(delayMillis);
        logMessage.append(holder.destroyCancelled);
        // The flag is set by the pinging thread once its own wait ends.
        if (!holder.destroyCancelled) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new ProcessDestroyer(holder));
        }

    }
}
