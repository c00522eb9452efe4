package com.kwai.chat.kwailink.config;

import android.os.SystemClock;

/**
 * The server's clock as learnt from keep-alive replies: the offset to the local clock, taking
 * half the keep-alive's round trip into account.
 */
public class KwaiLinkServerTimeManager {
    private static final KwaiLinkServerTimeManager INSTANCE = new KwaiLinkServerTimeManager();

    private volatile long mKeepAliveStart;
    private volatile long mOffset;
    private volatile boolean mKnown;

    public static KwaiLinkServerTimeManager getInstance() {
        return INSTANCE;
    }

    public void startKeepAliveRequest() {
        mKeepAliveStart = SystemClock.elapsedRealtime();
    }

    public void updateServerTime(long serverTimeMillis) {
        long halfRtt = mKeepAliveStart > 0 ? (SystemClock.elapsedRealtime() - mKeepAliveStart) / 2 : 0;
        mOffset = serverTimeMillis + halfRtt - System.currentTimeMillis();
        mKnown = true;
    }

    /** The server's time now, or the local time while none is known. */
    public long getServerTime() {
        return System.currentTimeMillis() + (mKnown ? mOffset : 0);
    }
}
