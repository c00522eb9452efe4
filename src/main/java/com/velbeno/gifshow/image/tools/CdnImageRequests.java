/*
 * Turns image URLs, given as CDNUrl arrays or as strings, into arrays of pipeline ImageRequests in
 * input order. The array and string entry points all end in toImageRequestsWithOptions. That
 * method builds each request through createImageRequestBuilder and then applies the optional
 * resize, postprocessor and decode options. URLs that fail to parse are dropped without notice, so
 * the result can be shorter than the input. The post-processed builders add one trailing fallback
 * URL and wrap every request in a KeyedImageRequest that shares a single cache key.
 */
package com.velbeno.gifshow.image.tools;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.velbeno.gifshow.image.KeyedImageRequest;
import com.velbeno.gifshow.model.CDNUrl;
import com.velbeno.utility.StringUtils4;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public final class CdnImageRequests {
    private CdnImageRequests() {
    }

    @NonNull
    public static ImageRequest[] toImageRequests(@Nullable CDNUrl[] urls) {
        // A null array yields an empty array rather than null; otherwise the requests get no
        // resize, no postprocessor and no custom decode options.
        return urls == null ? new ImageRequest[0] : toImageRequestsWithResize(getUrls(urls), 0, 0, null);
    }

    @NonNull
    private static ImageRequest[] toImageRequestsFlagged(@Nullable CDNUrl[] urls, boolean useFrescoDecoder) {
        // Same as toImageRequests, except that the caller can switch the decode-options flag.
        return urls == null ? new ImageRequest[0] : toImageRequestsWithOptions(getUrls(urls), 0, 0, null, useFrescoDecoder);
    }

    @NonNull
    private static ImageRequest[] toImageRequestsDefault(@Nullable CDNUrl[] urls) {
        return urls == null ? new ImageRequest[0] : toImageRequestsWithResize(getUrls(urls), 0, 0, null);
    }

    @NonNull
    private static ImageRequest[] toImageRequestsWithFlag(CDNUrl[] urls, boolean useFrescoDecoder) {
        return urls == null ? new ImageRequest[0] : toImageRequestsWithOptions(getUrls(urls), 0, 0, null, useFrescoDecoder);
    }

    @NonNull
    public static ImageRequest[] toImageRequestsSized(@Nullable CDNUrl[] urls, int targetWidth, int targetHeight) {
        // CDNUrl entries are reduced to their URL strings first, so no other field they carry
        // affects the request.
        return urls == null ? new ImageRequest[0] : toImageRequestsWithResize(getUrls(urls), targetWidth, targetHeight, null);
    }

    @NonNull
    private static ImageRequest[] toImageRequestsFromStrings(@Nullable Iterable<String> urls) {
        return toImageRequestsWithResize(urls, 0, 0, null);
    }

    @NonNull
    public static ImageRequest[] toImageRequestsWithOptions(@Nullable Iterable<String> urls,
                                                            int targetWidth, int targetHeight,
                                                            Postprocessor postprocessor,
                                                            boolean useFrescoDecoder) {
        if (urls == null) {
            return new ImageRequest[0];
        }

        List<ImageRequest> list = new ArrayList<>();
        ImageRequestBuilder builder;

        for (String url : urls) {
            builder = createImageRequestBuilder(url);
            if (builder != null) {
                // Both sides must be positive: a target of 200 by 0 sets no resize options, and
                // the image loads at full size.
                if (targetWidth > 0 && targetHeight > 0) {
                    builder.setResizeOptions(new ResizeOptions(targetWidth, targetHeight));
                }
                if (postprocessor != null) {
                    builder.setPostprocessor(postprocessor);
                }
                if (useFrescoDecoder) {
                    ImageDecodeOptionsBuilder optionsBuilder = new ImageDecodeOptionsBuilder();
                    // The builder's age flag is set and built into the request only when
                    // useFrescoDecoder is true; otherwise the request keeps its default decode
                    // options.
                    optionsBuilder.age = true;
                    builder.setImageDecodeOptions(optionsBuilder.build());
                }
                list.add(builder.build());
            }
        }

        // Only requests that were actually built are collected, so the array leaves out each URL
        // for which createImageRequestBuilder returned null.
        return list.toArray(new ImageRequest[list.size()]);
    }

    @NonNull
    public static ImageRequest[] toImageRequestsWithResize(@Nullable Iterable<String> urls,
                                                           int targetWidth, int targetHeight,
                                                           Postprocessor postprocessor) {

        // Passing false here means this path never sets custom decode options.
        return toImageRequestsWithOptions(urls, targetWidth, targetHeight, postprocessor, false);
    }

    public static List<String> getUrls(CDNUrl[] cdnUrls) {
        List<String> urls = new ArrayList<>();
        // A null array or a null element throws here; the wrappers above check the array for null
        // before calling.
        for (CDNUrl u : cdnUrls) {
            urls.add(u.getUrl());
        }
        return urls;
    }

    private static List<String> getUrlStrings(Collection<CDNUrl> cdnUrls) {
        List<String> urls = new ArrayList<>();
        for (CDNUrl u : cdnUrls) {
            urls.add(u.getUrl());
        }
        return urls;
    }

    @NonNull
    private static String formatUrlWithFallback(String prefix, List<CDNUrl> urls, String firstURL) {
        // Prefix "cover_" with an empty list and fallback "x" gives "cover_x"; when the list's
        // first URL is non-empty, it is used instead of the fallback.
        return String.format(Locale.US, "%s%s", prefix, selectFirstUrl(urls, firstURL));
    }

    @NonNull
    private static String formatIndexedUrl(String prefix, CDNUrl[] urls, String firstURL, int index) {
        String first = selectFirstUrlOrDefault(urls, firstURL);
        // Appends an underscore and the index, so prefix p, first URL u and index 2 give pu_2.
        return String.format(Locale.US, "%s%s_%d", prefix, first, index);
    }

    @NonNull
    private static String formatUrl(String prefix, CDNUrl[] urls, String firstURL) {
        return String.format(Locale.US, "%s%s", prefix, selectFirstUrlOrDefault(urls, firstURL));
    }

    @NonNull
    private static String formatIndexedUrlFromList(String prefix, List<CDNUrl> urls, String firstURL, int index) {
        String first = selectFirstUrl(urls, firstURL);
        return String.format(Locale.US, "%s%s_%d", prefix, first, index);
    }

    @NonNull
    private static String selectFirstUrl(List<CDNUrl> urls, String fallback) {
        // Only the first element is tried. If StringUtils4.isEmpty rejects its URL, the fallback
        // is used even when later entries have URLs, and "" is returned when the fallback is
        // rejected too.
        String first = urls == null || urls.isEmpty() ? null : urls.get(0).getUrl();

        if (!StringUtils4.isEmpty(first)) {
            fallback = first;
        }

        return StringUtils4.isEmpty(fallback) ? "" : fallback;
    }

    @NonNull
    private static String selectFirstUrlOrDefault(CDNUrl[] urls, String fallback) {
        // Array form of selectFirstUrl, with the same rule that only the first element counts.
        String first = urls == null || urls.length <= 0 ? null : urls[0].getUrl();

        if (!StringUtils4.isEmpty(first)) {
            fallback = first;
        }

        return StringUtils4.isEmpty(fallback) ? "" : fallback;
    }

    @Nullable
    private static ImageRequestBuilder createImageRequestBuilder(String url) {
        // The builder stays null when parsing or building throws, and callers treat null as
        // skipping this URL.
        ImageRequestBuilder builder = null;

        try {
            Uri uri = Uri.parse(url);
            // A non-empty fragment is read as a local file path. When that file has non-zero
            // length, the request loads the file in place of the URL; a missing file reports
            // length 0, so the URL is kept.
            String fragment = uri.getFragment();
            if (!TextUtils.isEmpty(fragment)) {
                File file = new File(fragment);
                if (file.length() > 0) {
                    uri = Uri.fromFile(file);
                }
            }
            builder = ImageRequestBuilder.newBuilderWithSource(uri);
        } catch (Exception e) {
            // unusable url, no builder
        }

        return builder;
    }

    @NonNull
    private static ImageRequest[] buildPostprocessedRequests(@Nullable CDNUrl[] urls,
                                                             @Nullable String defaultFallback,
                                                             @NonNull String cacheKey,
                                                             int targetWidth, int targetHeight,
                                                             Postprocessor processor) {
        List<ImageRequest> requests = new ArrayList<>();

        // One extra slot at the end holds defaultFallback, so it is tried last. Two CDN URLs plus
        // a fallback give three candidates, and a null array leaves the fallback as the only one.
        String[] urlStrings = new String[urls == null ? 1 : urls.length + 1];
        urlStrings[urlStrings.length - 1] = defaultFallback;
        for (int i = 0; urls != null && i < urls.length; i++) {
            urlStrings[i] = urls[i].getUrl();
        }

        ImageRequestBuilder builder;
        for (String urlString : urlStrings) {
            // Null or empty candidates, including a missing fallback, are skipped before parsing.
            if (!TextUtils.isEmpty(urlString)) {
                builder = createImageRequestBuilder(urlString);

                if (builder != null) {
                    if (targetWidth > 0 && targetHeight > 0) {
                        builder.setResizeOptions(new ResizeOptions(targetWidth, targetHeight));
                    }

                    // The processor is set even when it is null, unlike in
                    // toImageRequestsWithOptions.
                    builder.setPostprocessor(processor);

                    // Every request shares the same cacheKey. CacheKeyFactory uses it when no
                    // CacheKeyOptions apply, so all the candidates can map to one cache entry.
                    requests.add(new KeyedImageRequest(builder, cacheKey));
                }
            }
        }

        return requests.toArray(new ImageRequest[requests.size()]);
    }

    @NonNull
    private static ImageRequest[] buildPostprocessedRequestsFromUrls(CDNUrl[] urls,
                                                                     String defaultFallback,
                                                                     String cacheKey,
                                                                     int targetWidth, int targetHeight,
                                                                     Postprocessor processor) {
        // Same candidate order, fallback slot and keyed wrapping as buildPostprocessedRequests,
        // but without its nullability annotations.
        List<ImageRequest> requests = new ArrayList<>();

        String[] urlStrings = new String[urls == null ? 1 : urls.length + 1];
        urlStrings[urlStrings.length - 1] = defaultFallback;
        for (int i = 0; urls != null && i < urls.length; ++i) {
            urlStrings[i] = urls[i].getUrl();
        }

        for (String urlString : urlStrings) {
            if (!TextUtils.isEmpty(urlString)) {
                ImageRequestBuilder builder = createImageRequestBuilder(urlString);

                if (builder != null) {
                    if (targetWidth > 0 && targetHeight > 0) {
                        builder.setResizeOptions(new ResizeOptions(targetWidth, targetHeight));
                    }

                    builder.setPostprocessor(processor);

                    requests.add(new KeyedImageRequest(builder, cacheKey));
                }
            }
        }

        return requests.toArray(new ImageRequest[requests.size()]);
    }
}
