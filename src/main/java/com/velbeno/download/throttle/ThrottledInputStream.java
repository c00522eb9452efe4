/*
 * Wraps an InputStream so that bulk reads sleep before reading whenever the measured speed exceeds
 * the configured limit for the URL. Every other method delegates unchanged. The bulk read repeats
 * the ThrottleState calculation inline on that state's package-visible fields. Speed is the last
 * read's byte count divided by the milliseconds since the previous call's timestamp, in bytes per
 * millisecond.
 */
package com.velbeno.download.throttle;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * 限速器
 * <p>
 * {@link ThrottledInputStream#read(byte[], int, int)} 会根据采样时间统计出下载的速度，然后和限制的速度做差来睡眠多少毫秒。
 */
public final class ThrottledInputStream extends InputStream {

    private final InputStream mInputStream;
    private final ThrottleState throttle;

    public ThrottledInputStream(InputStream inputStream, ThrottleConfig config, String url) {
        mInputStream = inputStream;
        throttle = new ThrottleState(config, url);
    }

    @Override
    public final int read() throws IOException {
        return mInputStream.read();
    }

    @Override
    public final int read(@NonNull byte[] bytes, int byteOffset, int byteCount) throws IOException {
        ThrottleState state = throttle;
        ThrottleConfig config = state.config;
        int limitKbps;
        // The config is read on every call, so enabling, disabling or changing the limit affects
        // the next read.
        if (config.enabled && config.urls.contains(state.mUrl)) {
            limitKbps = config.limitKbps;
        } else {
            limitKbps = -1;
        }
        // 小于 1024 字节的读取不限速
        if (byteCount >= 1024 && limitKbps > 0) {
            // 1. 计算下载的速度
            if (state.lastTimeMillis > 0) {
                long chunkElapsed = System.currentTimeMillis() - state.lastTimeMillis;
                if (chunkElapsed > 0 && state.lastChunkSize > 0) {
                    state.currentSpeed = (int) (state.lastChunkSize / chunkElapsed);
                }
            }
            // 2. 计算需要 sleep 的时间，最多 1500 毫秒
            if (state.currentSpeed > 0) {
                // Example: byteCount 4096, limit 100 and currentSpeed 400 give 40 - 10 = 30 ms of
                // sleep. With integer division, a speed at or below the limit never produces a
                // sleep.
                long sleepMs = byteCount / limitKbps - byteCount / state.currentSpeed;
                if (sleepMs > 0) {
                    try {
                        Thread.sleep(Math.min(sleepMs, 1500L));
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag and reports the interruption as an
                        // InterruptedIOException, so the read fails rather than going ahead.
                        Thread.currentThread().interrupt();
                        throw new InterruptedIOException();
                    }
                }
            }
        }
        state.lastTimeMillis = System.currentTimeMillis();
        // Records the count the read returns, so a short read is measured as what it delivered.
        // The sleep and timestamp both come before the underlying read.
        int readCount = mInputStream.read(bytes, byteOffset, byteCount);
        // At end of stream this stores -1, and the lastChunkSize > 0 check then skips the next
        // speed update, keeping the previous currentSpeed.
        state.lastChunkSize = readCount;
        return readCount;
    }

    @Override
    public final long skip(long byteCount) throws IOException {
        return mInputStream.skip(byteCount);
    }

    @Override
    public final int available() throws IOException {
        return mInputStream.available();
    }

    @Override
    public final void close() throws IOException {
        mInputStream.close();
    }

    @Override
    public final synchronized void mark(int readlimit) {
        mInputStream.mark(readlimit);
    }

    @Override
    public final synchronized void reset() throws IOException {
        mInputStream.reset();
    }

    @Override
    public final boolean markSupported() {
        return mInputStream.markSupported();
    }
}
