package com.kwai.imsdk;

/**
 * A user's online status as the server last reported it, with the time it was fetched
 * (timestamp, ms); OnlineStatusCache keeps these and refetches them when they are too old.
 */
public final class ExpirableEntry {
    public final String userId;
    /** The user's last time offline as the server gave it. */
    public final long lastOfflineTime;
    /** When this entry was fetched (System.currentTimeMillis). */
    public final long timestamp;
    /** 1 or 2 as the server gave it, 0 for anything else. */
    public final int status;

    public ExpirableEntry(String userId, long lastOfflineTime, long timestamp, int status) {
        this.userId = userId;
        this.lastOfflineTime = lastOfflineTime;
        this.timestamp = timestamp;
        this.status = status;
    }
}
