/*
 * Asks the running app's Fresco pipeline for its cache key factory and checks the key string it
 * gives for three requests: a plain local file, the same file wrapped with a decode size, and a
 * remote URL with a query string.
 */
package com.kuaishou.android.solar.image;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velbeno.gifshow.image.KeyedImageRequest;
import com.velbeno.gifshow.image.common.CacheKeyOptions;
import com.velbeno.gifshow.image.request.DecodeSizeRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pipeline that SolarApplication's ImageInitModule sets up keys local files by path,
 * a sized KeyedImageRequest by path and decode size, and remote images by the whole URL.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheKeyTest {

    @Test
    public void pipelineKeysImagesByPathAndDecodeSize() {
        RuntimeEnvironment.getApplication();
        CacheKeyFactory keys = Fresco.getImagePipeline().getCacheKeyFactory();
        Uri file = Uri.parse("file:///sdcard/covers/a.jpg");

        // For a file URI the expected encoded key is the bare path, with the scheme dropped.
        assertEquals("/sdcard/covers/a.jpg",
                keys.getEncodedCacheKey(ImageRequest.fromUri(file), null).getUriString());
        KeyedImageRequest sized = new KeyedImageRequest(new DecodeSizeRequest(
                ImageRequestBuilder.newBuilderWithSource(file), CacheKeyOptions.PATH_CDN_SIZE, 120, 90));
        // Example: width 120 and height 90 are appended to the path with underscores. This check
        // asks for the bitmap cache key, not the encoded one.
        assertEquals("/sdcard/covers/a.jpg_120_90", keys.getBitmapCacheKey(sized, null).getUriString());
        // The remote key keeps scheme, host and query, so URLs that differ only in their query
        // string get different keys.
        assertEquals("http://img.example/a.jpg?w=1", keys.getEncodedCacheKey(
                ImageRequest.fromUri("http://img.example/a.jpg?w=1"), null).getUriString());
    }
}
