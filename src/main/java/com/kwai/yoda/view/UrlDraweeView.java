/*
 * Drawee view that loads an image from a URL or Uri through the Fresco pipeline. Each load builds
 * an ImageRequest, wraps it in a controller builder that reuses the current controller, and
 * installs the built controller on the view. Requests are built without resizing because every
 * caller passes -1 for both sizes.
 */
package com.kwai.yoda.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class UrlDraweeView extends SimpleDraweeView {

    public UrlDraweeView(Context context) {
        super(context);
    }

    /**
     * A null URL removes the controller so nothing is loaded; otherwise the string is parsed into
     * a Uri and loaded the same way as loadUri.
     */
    private void setUrl(@Nullable String url) {
        if (url == null) {
            setController(null);
        } else {
            ImageRequest request = buildRequest(Uri.parse(url), -1, -1);
            PipelineDraweeControllerBuilder builder = buildController(
                    null,
                    request);
            setController(builder.build());
        }
    }

    /**
     * Returns the request it installed so the caller can refer to the same request later.
     */
    public final ImageRequest loadUri(@NonNull Uri uri) {
        ImageRequest imageRequest = buildRequest(uri, -1, -1);
        PipelineDraweeControllerBuilder builder = buildController(
                null,
                imageRequest);
        setController(builder.build());
        return imageRequest;
    }

    /**
     * Resize options are added only when both sizes are positive; with the -1, -1 that callers
     * pass, the image is decoded at its full size.
     */
    private static ImageRequest buildRequest(@NonNull Uri uri, int weight, int height) {
        ImageRequestBuilder requestBuilder =
                ImageRequestBuilder.newBuilderWithSource(uri);

        if (weight > 0 && height > 0) {
            requestBuilder.setResizeOptions(new ResizeOptions(weight, height));
        }

        return requestBuilder.build();
    }

    private PipelineDraweeControllerBuilder buildController(
            ControllerListener<ImageInfo> listener,
            ImageRequest imageRequest) {
        AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        // Passing the current controller lets Fresco reuse it instead of creating a new one for
        // every load.
        builder.setOldController(getController());
        builder.setImageRequest(imageRequest);
        builder.setControllerListener(listener);
        // The cast holds because Fresco.newDraweeControllerBuilder returns a
        // PipelineDraweeControllerBuilder.
        return (PipelineDraweeControllerBuilder) builder;
    }

    /**
     * Returns the given listener unchanged.
     */
    private static ControllerListener<ImageInfo> passThrough(
            ControllerListener<ImageInfo> parent) {
        ControllerListener<ImageInfo> newListener = parent;
        return newListener;
    }
}
