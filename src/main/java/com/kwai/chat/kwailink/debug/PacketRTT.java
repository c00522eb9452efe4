package com.kwai.chat.kwailink.debug;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Round-trip times of link packets: addSent notes when a seq went out, computeRTT takes the time
 * when its reply came; the average is over the last replies (exponential, weight 1/8).
 */
public class PacketRTT {
    private static final PacketRTT INSTANCE = new PacketRTT();
    private final ConcurrentHashMap<Long, Long> sentTimes = new ConcurrentHashMap<>();
    private volatile int averageRTT;

    public static PacketRTT getInstance() {
        return INSTANCE;
    }

    public void addSent(long seq) {
        sentTimes.put(seq, SystemClock.elapsedRealtime());
    }

    public void computeRTT(long seq) {
        Long sent = sentTimes.remove(seq);
        if (sent != null) {
            int rtt = (int) (SystemClock.elapsedRealtime() - sent);
            averageRTT = averageRTT == 0 ? rtt : (averageRTT * 7 + rtt) / 8;
        }
    }

    public int getAverageRTT() {
        return averageRTT;
    }
}
