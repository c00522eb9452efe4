/*
 * Holds how long to delay a request, plus an absolute expiry time fixed when the entry is created.
 */
package com.kwai.retrofit.throttle;

public final class DelayEntry {
    public final long expireTime;
    public final long delayMillis;

    private DelayEntry(long expirationMillis, long delayMillis) {
        this.expireTime = System.currentTimeMillis() + expirationMillis;
        this.delayMillis = delayMillis;
    }
}
