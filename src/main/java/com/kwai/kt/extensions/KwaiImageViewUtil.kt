/*
 * Turns URL lists into arrays of Fresco ImageRequests that all share one request id. Both public
 * builders go through buildSimpleRequests. It drops blank or unparseable URLs, keeps the input
 * order, optionally sets resize options and always decodes as RGB_565, then wraps each builder in
 * a KeyedImageRequest. buildRequests follows the same steps and also applies priority, cache
 * choice and a postprocessor.
 */
package com.kwai.kt.extensions

import android.graphics.Bitmap
import android.net.Uri
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.imagepipeline.request.Postprocessor
import com.velbeno.gifshow.image.KeyedImageRequest
import com.velbeno.solar.entity.CdnNode
import android.text.TextUtils

object KwaiImageViewUtil {
    /**
     * Only each node's url is used, and the node order becomes the request order.
     */
    fun buildCdnRequest(videoId: String, cdnUrls: Array<CdnNode>, width: Int = 0, height: Int = 0): Array<ImageRequest> {
        val urls = mutableListOf<String>().apply {
            cdnUrls.forEach {
                add(it.url)
            }
        }

        return buildSimpleRequests(urls.toTypedArray(), videoId, width, height)
    }

    fun buildUrlRequest(videoId: String, urls: Array<String>, width: Int = 0, height: Int = 0): Array<ImageRequest> {
        return buildSimpleRequests(urls, videoId, width, height)
    }

    private fun buildRequests(
        urls: Array<String>,
        requestId: String,
        priority: Priority?,
        cacheChoice: ImageRequest.CacheChoice?,
        width: Int,
        height: Int,
        processor: Postprocessor?
    ): Array<ImageRequest> {
        val requests = mutableListOf<ImageRequest>()

        urls.forEach {
            if (!TextUtils.isEmpty(it)) {
                val builder = fromUrl(it)
                if (builder != null) {
                    // Priority and cache choice override the builder's defaults only when they are
                    // non-null.
                    if (priority != null) {
                        builder.setRequestPriority(priority)
                    }
                    if (cacheChoice != null) {
                        builder.setCacheChoice(cacheChoice)
                    }
                    if (width > 0 && height > 0) {
                        builder.setResizeOptions(ResizeOptions(width, height))
                    }
                    builder.setPostprocessor(processor)
                    builder.setImageDecodeOptions(ImageDecodeOptionsBuilder().setBitmapConfig(Bitmap.Config.RGB_565).build())
                    requests?.add(KeyedImageRequest(builder, requestId!!))
                }
            }
        }
        return requests.toTypedArray()
    }

    private fun buildSimpleRequests(urls: Array<String>, requestId: String, width: Int, height: Int): Array<ImageRequest> {
        val requests = mutableListOf<ImageRequest>()
        urls.forEach {
            if (!TextUtils.isEmpty(it)) {
                val builder = fromUrl(it)
                if (builder != null) {
                    // Resizing needs both sides positive. A size of 200×0 sets no ResizeOptions,
                    // while 200×200 sets ResizeOptions(200, 200).
                    if (width > 0 && height > 0) {
                        builder.setResizeOptions(ResizeOptions(width, height))
                    }
                    builder.setPostprocessor(null as Postprocessor?)
                    // RGB_565 stores two bytes per pixel with no alpha, half the memory of
                    // ARGB_8888.
                    builder.setImageDecodeOptions(ImageDecodeOptionsBuilder().setBitmapConfig(Bitmap.Config.RGB_565).build())
                    // Every request carries the same id, so all URLs for one item are keyed alike.
                    requests.add(KeyedImageRequest(builder, requestId))
                }
            }
        }
        // An empty or all-blank input yields an empty array.
        return requests.toTypedArray()
    }

    /**
     * Any exception from parsing or from creating the builder is swallowed and returned as null,
     * so the caller skips that URL.
     */
    private fun fromUrl(url: String): ImageRequestBuilder? {
        try {
            return ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        } catch (exp: Exception) {
        }
        return null
    }
}
