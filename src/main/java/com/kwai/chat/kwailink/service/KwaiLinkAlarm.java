/*
 * Keeps a repeating tick on the main looper and calls every registered listener on each tick.
 * start arms the first tick one interval ahead, and each tick posts the next while sStarted is
 * true. stop clears the flag and removes any pending tick. Listeners are kept in a static
 * copy-on-write list that refuses duplicates.
 */
package com.kwai.chat.kwailink.service;

import android.os.Handler;
import android.os.Looper;

import com.kwai.chat.kwailink.base.KwaiLinkGlobal;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The keep-alive timer: while started, tells its listeners every heart-beat interval.
 */
public class KwaiLinkAlarm {

    public interface KwaiLinkAlarmListener {
        void onAlarmArrived();
    }

    private static final CopyOnWriteArrayList<KwaiLinkAlarmListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static Handler sHandler;
    private static boolean sStarted;

    /**
     * Listeners run before the repost check, so a listener that calls stop ends the chain. The
     * interval is read again on every tick, so a changed heartbeat setting applies from the next
     * tick.
     */
    private static final Runnable TICK = new Runnable() {
        @Override
        public void run() {
            for (KwaiLinkAlarmListener listener : LISTENERS) {
                listener.onAlarmArrived();
            }
            // This takes the same lock as start and stop, so a tick cannot post again after stop
            // has cleared the flag, and a post made just before stop is removed by stop.
            synchronized (KwaiLinkAlarm.class) {
                if (sStarted) {
                    sHandler.postDelayed(this, interval());
                }
            }
        }
    };

    private static long interval() {
        int interval = 0;
        try {
            interval = KwaiLinkGlobal.getHeartBeatInterval();
        } catch (Exception ignored) {
        }
        // A zero or negative value, or a failed read, falls back to 270000 ms (4.5 minutes).
        return interval > 0 ? interval : 270000;
    }

    public static void addListener(KwaiLinkAlarmListener listener) {
        // Null and already registered listeners are ignored, so each listener is called at most
        // once per tick.
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeListener(KwaiLinkAlarmListener listener) {
        LISTENERS.remove(listener);
    }

    public static synchronized void start() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        // Pending ticks are removed first so that calling start twice does not leave two tick
        // chains; the timer restarts a full interval from now.
        sHandler.removeCallbacks(TICK);
        sStarted = true;
        sHandler.postDelayed(TICK, interval());
    }

    public static synchronized void stop() {
        sStarted = false;
        if (sHandler != null) {
            sHandler.removeCallbacks(TICK);
        }
    }
}
