/*
 * Fresco ImageRequest that carries a cache key and a decode size. The first constructor takes an
 * explicit key, with zero decode size and no key options. The second copies the options and size
 * from a DecodeSizeRequest and leaves the key empty, so computeCacheKey falls back to the source
 * URI.
 */
package com.velbeno.gifshow.image;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velbeno.gifshow.image.common.CacheKeyOptions;
import com.velbeno.gifshow.image.request.DecodeSizeRequest;

public final class KeyedImageRequest extends ImageRequest {
    @Nullable
    private final CacheKeyOptions cacheKeyOptions;
    public final int decodeHeight;
    public final int decodeWidth;
    @NonNull
    public final String mCacheKey;

    public KeyedImageRequest(ImageRequestBuilder builder, @NonNull String mCacheKey) {
        super(builder);
        this.mCacheKey = mCacheKey;
        this.cacheKeyOptions = null;
        this.decodeWidth = 0;
        this.decodeHeight = 0;
    }

    public KeyedImageRequest(@NonNull DecodeSizeRequest request) {
        super(request.toImageRequestBuilder());
        this.mCacheKey = "";
        this.cacheKeyOptions = request.cacheKeyOptions;
        this.decodeWidth = request.decodeWidth;
        this.decodeHeight = request.decodeHeight;
    }

    @NonNull
    private String computeCacheKey() {
        // A non-empty explicit key wins. Otherwise, as for every request built from a
        // DecodeSizeRequest, the source URI string becomes the key.
        return !TextUtils.isEmpty(this.mCacheKey) ? this.mCacheKey : getSourceUri().toString();
    }

    @Nullable
    public final CacheKeyOptions getCacheKeyOptions() {
        return this.cacheKeyOptions;
    }

    private int getDecodeWidth() {
        return this.decodeWidth;
    }

    private int getDecodeHeight() {
        return this.decodeHeight;
    }
}
