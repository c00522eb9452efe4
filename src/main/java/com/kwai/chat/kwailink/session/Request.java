/*
 * Wraps one outgoing PacketData with its response listener and what a sender needs to track: the
 * encode type used by toBytes, a retry count and two separate timers. The send timer starts at
 * setSentTimeInElapsedRealtime and the cache timer at setCachedStartTimeInElapsedRealtime.
 * isSentTimeout and isCachedTimeout compare the time elapsed since those starts against limits
 * that begin as ConfigManager values and can be replaced or extended.
 */
package com.kwai.chat.kwailink.session;

import android.os.SystemClock;

import com.kwai.chat.kwailink.config.ConfigManager;
import com.kwai.chat.kwailink.constants.KwaiLinkCmd;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.session.utils.StreamUtils;

public class Request {
    private PacketData data;
    private ResponseListener listener;
    /**
     * Both start times are SystemClock.elapsedRealtime() milliseconds, which keep counting through
     * deep sleep and ignore wall-clock changes; 0 means the timer was never started.
     */
    private long sentTime = 0;
    private long cachedStartTime = 0;
    private int sentTimeOut = ConfigManager.getRequestTimeout();
    private int cachedTimeOut = ConfigManager.getRequestCachedTimeOut();
    private byte encodeType = 0;
    private boolean isInternal = false;
    private boolean shouldCached = true;
    private int retryCount = 0;

    public Request(PacketData data, ResponseListener listener, boolean isInternal, byte encodeType, boolean shouldCached) {
        this.data = data;
        this.listener = listener;
        this.isInternal = isInternal;
        this.encodeType = encodeType;
        this.shouldCached = shouldCached;
    }

    public boolean isInternalRequest() {
        return isInternal;
    }

    public void setSentTimeInElapsedRealtime() {
        sentTime = SystemClock.elapsedRealtime();
    }

    public void setCachedStartTimeInElapsedRealtime() {
        cachedStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Non-positive values are ignored, which keeps the configured default.
     */
    public void setCachedTimeOut(int cachedTimeOut) {
        if (cachedTimeOut > 0) {
            this.cachedTimeOut = cachedTimeOut;
        }
    }

    public long getSeqNo() {
        return data.getSeqNo();
    }

    public String getCommand() {
        return data.getCommand();
    }

    public PacketData getData() {
        return data;
    }

    public byte[] toBytes() {
        return StreamUtils.toUpBytes(data, encodeType);
    }

    public boolean isPingRequest() {
        return data != null && KwaiLinkCmd.isPingCmd(data.getCommand());
    }

    public void setSentTimeOut(int timeout) {
        if (timeout > 0) {
            this.sentTimeOut = timeout;
        }
    }

    /**
     * Adds to the current send limit instead of replacing it, e.g. 10000 plus 5000 gives 15000;
     * non-positive amounts are ignored.
     */
    public void addSentTimeOut(int timeout) {
        if (timeout > 0) {
            sentTimeOut += timeout;
        }
    }

    public int getSentTimeOut() {
        return sentTimeOut;
    }

    /**
     * The test is strictly greater, so a request exactly at its limit has not yet timed out.
     */
    public boolean isSentTimeout() {
        return SystemClock.elapsedRealtime() - sentTime > sentTimeOut;
    }

    public boolean isCachedTimeout() {
        return SystemClock.elapsedRealtime() - cachedStartTime > cachedTimeOut;
    }

    public ResponseListener getResponseListener() {
        return listener;
    }

    public boolean requestShouldCached() {
        return shouldCached;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void addRetryCount() {
        ++retryCount;
    }

    public int getPacketDataID() {
        return data != null ? data.getID() : -1;
    }

    /**
     * Returns -1 when the timer was never started, otherwise the elapsed milliseconds narrowed to
     * an int.
     */
    public int getTimeSpanAfterSent() {
        return sentTime > 0 ? (int) (SystemClock.elapsedRealtime() - sentTime) : -1;
    }

    public int getTimeSpanAfterCached() {
        return cachedStartTime > 0 ? (int) (SystemClock.elapsedRealtime() - cachedStartTime) : -1;
    }
}
