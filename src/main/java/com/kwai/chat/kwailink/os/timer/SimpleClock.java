/*
 * Runs timers on one background HandlerThread that every clock shares and that starts on first
 * use. set builds a clock and posts its first run after the delay. Each run calls the listener and
 * posts itself again after interval, but only while the listener returns true, the interval is
 * positive and the clock is not cancelled. cancel only sets a flag, so a post that is already
 * queued still runs but returns at once.
 */
package com.kwai.chat.kwailink.os.timer;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Timers on one background thread: set(delay, interval, listener) fires once after delay, then
 * every interval (0 = once) while the listener returns true; cancel stops it.
 */
public class SimpleClock extends Clock {

    private SimpleClock(long delay, long interval, OnClockListener listener) {
        super(delay, interval, listener);
    }

    private static Handler sHandler;

    /**
     * synchronized so that concurrent first calls start only one thread and one Handler.
     */
    private static synchronized Handler handler() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("kwailink-clock");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }

    public static SimpleClock set(long delay, long interval, OnClockListener listener) {
        final SimpleClock clock = new SimpleClock(delay, interval, listener);
        schedule(clock, delay);
        return clock;
    }

    private static void schedule(final SimpleClock clock, long delay) {
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both checks happen when the post runs, so a cancel made before then takes
                // effect; a clock with a null listener never fires.
                if (clock.cancelled || clock.listener == null) {
                    return;
                }
                boolean again = clock.listener.onClockArrived(clock);
                // cancelled is checked again because the listener itself may cancel the clock. An
                // interval of 0 or less makes the clock fire only once, e.g. set(1000, 0, l) calls
                // l once after 1 s.
                if (again && clock.interval > 0 && !clock.cancelled) {
                    schedule(clock, clock.interval);
                }
            }
        }, Math.max(0, delay));
    }

    public static void cancel(SimpleClock clock) {
        if (clock != null) {
            clock.cancelled = true;
        }
    }
}
