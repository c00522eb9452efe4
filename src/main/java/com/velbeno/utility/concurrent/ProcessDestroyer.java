/*
 * Kills the holder's process through Ping.destroyProcess and discards any Throwable, so a failed
 * kill never reaches the executor.
 */
package com.velbeno.utility.concurrent;

final class ProcessDestroyer implements Runnable {
    private final Ping.ProcessHolder holder;

    ProcessDestroyer(Ping.ProcessHolder holder) {
        this.holder = holder;
    }

    public final void run() {

        try {
            Ping.destroyProcess(holder.process);
        } catch (Throwable ignored) {
        }

    }
}
