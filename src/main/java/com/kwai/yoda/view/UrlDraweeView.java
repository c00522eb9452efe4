package com.kwai.yoda.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.drawee.a.a.f;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.e.g;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Drawee view that loads an image from a URI. No resize is requested by the paths here.
 */
public class UrlDraweeView extends g {

    public UrlDraweeView(Context context) {
        super(context);
    }

    private void setUrl(@Nullable String url) {
        if (url == null) {
            setController(null);
        } else {
            // The -1 sizes skip the resize branch in buildRequest.
            ImageRequest request = buildRequest(Uri.parse(url), -1, -1);
            f builder = buildController(
                    null,
                    request);
            setController(builder.vQ());
        }
    }

    /**
     * Returns the request it set, so the caller can refer to it afterwards.
     */
    public final ImageRequest loadUri(@NonNull Uri uri) {
        ImageRequest imageRequest = buildRequest(uri, -1, -1);
        f builder = buildController(
                null,
                imageRequest);
        setController(builder.vQ());
        return imageRequest;
    }

    private static ImageRequest buildRequest(@NonNull Uri uri, int weight, int height) {
        ImageRequestBuilder requestBuilder =
                ImageRequestBuilder.x(uri);

        // A resize is set only when both weight and height are positive.
        if (weight > 0 && height > 0) {
            requestBuilder.agA = new com.facebook.imagepipeline.common.d(weight, height);
        }

        return requestBuilder.Ey();
    }

    /**
     * The listener may be null, and the callers here always pass null.
     */
    private f buildController(
            com.facebook.drawee.controller.c<com.facebook.imagepipeline.f.f> listener,
            ImageRequest imageRequest) {
        AbstractDraweeControllerBuilder builder = com.facebook.drawee.a.a.d.uz();
        builder.YY = getController();
        builder.YT = imageRequest;
        builder.YF = listener;
        return (f) builder;
    }

    private static com.facebook.drawee.controller.c<com.facebook.imagepipeline.f.f> passThrough(
            com.facebook.drawee.controller.c<com.facebook.imagepipeline.f.f> parent) {
        com.facebook.drawee.controller.c<com.facebook.imagepipeline.f.f> newListener = parent;
        return newListener;
    }
}
