/*
 * Immutable record of one cover decode: its format, resolution, fetch and decode times and size,
 * with a toString for logging.
 */
package com.velbeno.gifshow.image.tools;

/**
 * 记录封面解码结果
 */
public final class CoverDecodeProfile {
    public final String coverFormat;
    public final long fetchMs;
    public final String coverResolution;
    public final long decodeMs;
    public final long coverSize;

    private CoverDecodeProfile(String coverFormat, long fetchMs, String coverResolution, long decodeMs, long coverSize) {
        this.coverFormat = coverFormat;
        this.fetchMs = fetchMs;
        this.coverResolution = coverResolution;
        this.decodeMs = decodeMs;
        this.coverSize = coverSize;
    }

    @Override
    public final String toString() {
        // The labels carry an m prefix that the fields lack, and decodeMs and coverSize are
        // printed inside quotes, as in mDecodeMs='12'.
        return "DecodeProfile{" +
                "mCoverFormat='" + coverFormat + '\'' +
                ", mFetchMs=" + fetchMs +
                ", mCoverResolution='" + coverResolution + '\'' +
                ", mDecodeMs='" + decodeMs + '\'' +
                ", mCoverSize='" + coverSize + '\'' +
                '}';
    }
}
