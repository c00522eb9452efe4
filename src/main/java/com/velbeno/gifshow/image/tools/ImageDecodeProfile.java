/*
 * Immutable decode record whose format string gets the suffix _QY265 or _HEVC depending on
 * KpgUtil.isQy265ActuallyEnabled, with null inputs replaced by defaults.
 */
package com.velbeno.gifshow.image.tools;

import com.kwai.sdk.libkpg.KpgUtil;

/**
 * 记录解码结果
 */
public final class ImageDecodeProfile {
    static final String QY265_SUFFIX = "_QY265";
    static final String HEVC_SUFFIX = "_HEVC";
    public final long consumeMs;
    public final String mFormat;
    public final String bitmapSize;

    public ImageDecodeProfile(String format, Long consumeMs, String bitmapSize) {
        // A null format becomes empty before the suffix is added, so null gives just _HEVC when
        // that check is false; a null consumeMs is stored as -1.
        mFormat = (format == null ? "" : format) + (KpgUtil.isQy265ActuallyEnabled() ? QY265_SUFFIX : HEVC_SUFFIX);
        this.consumeMs = consumeMs == null ? -1 : consumeMs;
        this.bitmapSize = bitmapSize == null ? "" : bitmapSize;
    }

    @Override
    public final String toString() {
        return String.format("DecodeProfile, format::%s, consumeMs:%d, bitmapSize:%s", mFormat, consumeMs, bitmapSize);
    }
}
