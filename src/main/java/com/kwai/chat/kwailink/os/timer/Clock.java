package com.kwai.chat.kwailink.os.timer;

/**
 * A timer: fires after its delay, then every interval while its listener returns true.
 */
public abstract class Clock {
    final long delay;
    final long interval;
    final OnClockListener listener;
    volatile boolean cancelled;

    Clock(long delay, long interval, OnClockListener listener) {
        this.delay = delay;
        this.interval = interval;
        this.listener = listener;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
