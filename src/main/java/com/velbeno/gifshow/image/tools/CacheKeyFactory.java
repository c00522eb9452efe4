/*
 * Builds the image pipeline's memory and encoded cache keys from a string key that need not equal
 * the request URI. Every key method goes through getCacheKey. It takes the CacheKeyOptions carried
 * by a KeyedImageRequest, falls back to the factory-wide options, and lets buildCacheKey turn that
 * choice into a string. Bitmap keys wrap the string with resize, rotation and decode options, and
 * post-processed keys also add the postprocessor's key and class name.
 */
package com.velbeno.gifshow.image.tools;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.imagepipeline.request.ImageRequest;
import com.kwai.sdk.libkpg.cache.KpgCacheKey;
import com.velbeno.gifshow.image.KeyedImageRequest;
import com.velbeno.gifshow.image.common.CacheKeyOptions;

import java.util.Locale;

public final class CacheKeyFactory implements com.facebook.imagepipeline.cache.CacheKeyFactory {
    /**
     * Factory-wide default strategy, which may be null; when it is, requests without options of
     * their own are keyed by a plain string.
     */
    @Nullable
    private CacheKeyOptions cacheKeyOptions;

    public CacheKeyFactory(CacheKeyOptions cacheKeyOptions) {
        this.cacheKeyOptions = cacheKeyOptions;
    }

    @Override
    public final com.facebook.cache.common.CacheKey getBitmapCacheKey(ImageRequest request, Object callerContext) {
        // Both postprocessor slots are null here, so this key carries no postprocessor
        // information; getPostprocessedBitmapCacheKey is the method that fills them.
        return new com.facebook.imagepipeline.cache.BitmapMemoryCacheKey(
                getCacheKey(request),
                request.getResizeOptions(),
                request.getRotationOptions(),
                request.getImageDecodeOptions(),
                null, // postprocessor cache key
                null,
                callerContext);
    }

    @Override
    public final com.facebook.cache.common.CacheKey getPostprocessedBitmapCacheKey(ImageRequest request, Object callerContext) {
        com.facebook.imagepipeline.request.Postprocessor processor = request.getPostprocessor();
        // Without a processor, both the processor key and the name stay null, which gives the same
        // slots as getBitmapCacheKey.
        com.facebook.cache.common.CacheKey postprocessorCacheKey = null;
        String postprocessorName = null;
        if (processor != null) {
            postprocessorCacheKey = processor.getPostprocessorCacheKey();
            postprocessorName = processor.getClass().getName();
        }

        return new com.facebook.imagepipeline.cache.BitmapMemoryCacheKey(
                getCacheKey(request),
                request.getResizeOptions(),
                request.getRotationOptions(),
                request.getImageDecodeOptions(),
                postprocessorCacheKey,
                postprocessorName,
                callerContext);
    }

    @Override
    public final com.facebook.cache.common.CacheKey getEncodedCacheKey(ImageRequest request,
                                            @Nullable Object callerContext) {
        return getEncodedCacheKey(request, request.getSourceUri(), callerContext);
    }

    @Override
    public final com.facebook.cache.common.CacheKey getEncodedCacheKey(ImageRequest request,
                                                  Uri sourceUri,
                                                  @Nullable Object callerContext) {
        // sourceUri is not consulted: the encoded key comes only from getCacheKey and the caller
        // context. Requests whose key strings match therefore share an encoded entry even when
        // their URIs differ.
        return new KpgCacheKey(getCacheKey(request), callerContext);
    }

    private String getCacheKey(ImageRequest request) {
        CacheKeyOptions options = null;
        String key;
        if (request instanceof KeyedImageRequest) {
            if (((KeyedImageRequest) request).getCacheKeyOptions() != null) {
                options = ((KeyedImageRequest) request).getCacheKeyOptions();
            } else {
                options = cacheKeyOptions;
            }

            if (options != null) {
                key = buildCacheKey(options, request);
            } else {
                KeyedImageRequest r = (KeyedImageRequest) request;
                // With no strategy at all, a KeyedImageRequest uses its own mCacheKey, and falls
                // back to the source URI string when that key is null or empty.
                key = TextUtils.isEmpty(r.mCacheKey) ? r.getSourceUri().toString() : r.mCacheKey;
            }
        } else {
            // A plain ImageRequest has no per-request options or key, so only the factory-wide
            // strategy or the URI string can apply.
            key = cacheKeyOptions != null
                    ? buildCacheKey(cacheKeyOptions, request)
                    : request.getSourceUri().toString();
        }
        return key;

    }

    @Nullable
    private static String getFilePathIfLocal(Uri uri) {
        return uri.isHierarchical() && com.facebook.common.util.UriUtil.isLocalFileUri(uri) && !TextUtils.isEmpty(uri.getPath()) ? uri.getPath() : null;
    }

    private static String buildCacheKey(@NonNull CacheKeyOptions options, @NonNull ImageRequest request) {
        String key;
        Uri sourceUri = request.getSourceUri();
        switch (options) {
            case PATH:
                // PATH keys a local file by its path alone, leaving out any query or fragment on
                // the URI; a non-local URI keeps its full string.
                key = getFilePathIfLocal(sourceUri);
                if (key == null) {
                    key = sourceUri.toString();
                }
                break;

            case PATH_CDN_SIZE: {
                String filePath = getFilePathIfLocal(sourceUri);
                if (filePath != null && request instanceof KeyedImageRequest) {
                    // Appends the decode size, so /sdcard/a.jpg decoded at 300 by 200 becomes
                    // /sdcard/a.jpg_300_200 and each decode size of the file is cached apart. This
                    // needs both a local path and a KeyedImageRequest to supply the dimensions.
                    key = String.format(Locale.US, "%s_%d_%d",
                            filePath,
                            ((KeyedImageRequest) request).decodeWidth,
                            ((KeyedImageRequest) request).decodeHeight);
                } else {
                    key = sourceUri.toString();
                }
            }
            break;

            default:
                key = sourceUri.toString();
                break;
        }
        return key;
    }
}
