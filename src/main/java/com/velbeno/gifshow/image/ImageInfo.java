/*
 * Per-request metadata that can serve as the Fresco caller context, built through its Builder. The
 * decode timing listener tracks an ImageInfo only if its requestId is non-empty. After a
 * successful decode, that listener writes the decode profile into stats. stats and the URL stay
 * mutable, while the other fields are fixed at build time.
 */
package com.velbeno.gifshow.image;

import android.support.annotation.Nullable;

import com.velbeno.gifshow.image.tools.ImageDecodeProfile;
import com.velbeno.gifshow.image.tools.ImageSource;

public final class ImageInfo {
    @Nullable
    public final ImageSource imageSource;
    @Nullable
    public final String requestId;
    /**
     * Null until DecodeTimingListener records a successful decode. It stays null if the decode
     * fails or this ImageInfo was not tracked.
     */
    public ImageDecodeProfile stats;
    @Nullable
    public final String traceId;
    public final boolean prefetch;
    @Nullable
    public String mUrl;

    /**
     * Copies the builder's fields once, so later changes to the builder do not affect this
     * instance.
     */
    private ImageInfo(Builder builder) {
        this.traceId = builder.traceId;
        this.imageSource = builder.imageSource;
        this.mUrl = builder.mUrl;
        this.requestId = builder.requestId;
        this.prefetch = builder.prefetch;
    }

    private static Builder newBuilder() {
        return new Builder();
    }

    @Nullable
    private String getUrl() {
        return this.mUrl;
    }

    private void setUrl(@Nullable String url) {
        this.mUrl = url;
    }

    public static final class Builder {
        @Nullable
        ImageSource imageSource;
        /**
         * Must be non-empty for the decode timing listener to track the request.
         */
        String requestId;
        @Nullable
        String mUrl;
        @Nullable
        String traceId;
        boolean prefetch;

        Builder() {
        }

        private Builder setRequestId(@Nullable String requestId) {
            this.requestId = requestId;

            return this;
        }

        private Builder setPrefetch(boolean prefetch) {
            this.prefetch = prefetch;

            return this;
        }

        private Builder setImageSource(@Nullable ImageSource imageSource) {
            this.imageSource = imageSource;

            return this;
        }

        private Builder setTraceId(@Nullable String traceId) {
            this.traceId = traceId;

            return this;
        }

        private Builder setUrl(@Nullable String url) {
            this.mUrl = url;

            return this;
        }

        private ImageInfo build() {
            return new ImageInfo(this);
        }
    }
}
