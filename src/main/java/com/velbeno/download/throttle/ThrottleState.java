/*
 * Keeps the timing state for one throttled URL and computes how long to wait before the next
 * chunk. Speed comes from the previous chunk's size over its elapsed milliseconds. The wait is the
 * time the chunk should take at the limit minus the time it would take at that speed.
 */
package com.velbeno.download.throttle;

/**
 * 限速策略
 *
 * @see ThrottledInputStream
 */
public final class ThrottleState {

    private static final int MIN_THROTTLE_BYTES = 1024;
    private static final int MAX_SLEEP_MS = 1500;

    /**
     * The configuration
     */
    ThrottleConfig config;
    /**
     * 下载的链接
     */
    final String mUrl;
    /**
     * 上次读取的时间戳
     */
    long lastTimeMillis = -1;
    /**
     * 上次读取的字节数
     */
    int lastChunkSize = 0;
    /**
     * 当前的下载速度
     */
    int currentSpeed = -1;

    public ThrottleState(ThrottleConfig config, String url) {
        mUrl = url;
        this.config = config;
    }

    /**
     * Example: the last 8192 bytes took 4 ms, so currentSpeed is 2048 bytes per ms. With a limit
     * of 1000 and a next chunk of 8192 bytes, expected is 8 ms and current is 4 ms, so the thread
     * sleeps 4 ms, capped at 1500.
     */
    private void throttle(int nextChunkSize) {
        int limitKbps = getLimit();
        if (nextChunkSize >= MIN_THROTTLE_BYTES && limitKbps > 0) {
            // 1. 计算下载的速度
            if (lastTimeMillis > 0) {
                long chunkElapsed = System.currentTimeMillis() - lastTimeMillis;
                if (chunkElapsed > 0 && lastChunkSize > 0) {
                    currentSpeed = (int) (lastChunkSize / chunkElapsed);
                }
            }
            // 2. 计算需要 sleep 的时间
            if (currentSpeed > 0) {
                long expectedElapsed = nextChunkSize / limitKbps;
                long currentElapsed = nextChunkSize / currentSpeed;
                long sleepMs = expectedElapsed - currentElapsed;
                if (sleepMs > 0) {
                    try {
                        Thread.sleep(Math.min(sleepMs, MAX_SLEEP_MS));
                    } catch (InterruptedException ignored) {
                        ignored.printStackTrace();
                    }
                }
            }
        }
        // Runs for every chunk, including small or unlimited ones, so the next estimate always
        // measures from the latest call.
        lastTimeMillis = System.currentTimeMillis();
        lastChunkSize = nextChunkSize;
    }

    private int getLimit() {
        ThrottleConfig c = config;
        return c.enabled && c.urls.contains(mUrl) ? c.limitKbps : -1;
    }
}
