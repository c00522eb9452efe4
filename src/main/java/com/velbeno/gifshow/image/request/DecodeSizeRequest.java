package com.velbeno.gifshow.image.request;

import android.support.annotation.Nullable;

import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velbeno.gifshow.image.common.CacheKeyOptions;

/**
 * An image request still being put together: its builder, how its cache key is made and the size
 * to decode to (0 by 0 for the image's own size).
 */
public final class DecodeSizeRequest {
    private final ImageRequestBuilder builder;
    @Nullable
    public final CacheKeyOptions cacheKeyOptions;
    public final int decodeWidth;
    public final int decodeHeight;

    public DecodeSizeRequest(ImageRequestBuilder builder, @Nullable CacheKeyOptions cacheKeyOptions,
                             int decodeWidth, int decodeHeight) {
        this.builder = builder;
        this.cacheKeyOptions = cacheKeyOptions;
        this.decodeWidth = decodeWidth;
        this.decodeHeight = decodeHeight;
    }

    public ImageRequestBuilder toImageRequestBuilder() {
        return builder;
    }
}
