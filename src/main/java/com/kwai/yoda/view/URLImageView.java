package com.kwai.yoda.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco drawee view that loads a URI at full source size, with no resize and no controller
 * listener.
 */
public class URLImageView extends SimpleDraweeView {


    public URLImageView(Context context) {
        super(context);
    }

    /**
     * Displays an image given by the url, or clears the image if the url is null.
     *
     * @param url url of the image
     */
    private void loadUrl(@Nullable final String url) {
        if (url == null) {
            setController(null);
        } else {
            // Passing 0 for both sizes skips resize options, so the image is decoded at its full
            // size.
            final ImageRequest imageRequest = buildRequest(Uri.parse(url), 0, 0);
            setController(buildController(wrapListener(null), imageRequest).build());
        }
    }

    /**
     * Displays an image given by the uri.
     *
     * @param imageUri uri of the image
     * @return the parsed {@link ImageRequest}
     */
    public final ImageRequest loadUri(@NonNull final Uri imageUri) {
        final ImageRequest imageRequest = buildRequest(imageUri, 0, 0);
        setController(buildController(wrapListener(null), imageRequest).build());
        return imageRequest;
    }

    /**
     * Builds a request for the given uri. Resize options are set only when both dimensions are positive.
     *
     * @param imageUri A uri of an image.
     * @param reqWidth The requested width.
     * @param reqHeight The requested height.
     * @return An {@link ImageRequest}.
     */
    private static ImageRequest buildRequest(@NonNull final Uri imageUri, int reqWidth, int reqHeight) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(imageUri);
        // Both sides must be positive. A zero or negative value on either side, as every caller
        // here passes, leaves the request unresized.
        if (reqWidth > 0 && reqHeight > 0) {
            builder = builder.setResizeOptions(new ResizeOptions(reqWidth, reqHeight));
        }
        return builder.build();
    }

    private PipelineDraweeControllerBuilder buildController(
            final ControllerListener<ImageInfo> listener, final ImageRequest imageRequest) {
        // Handing over the current controller lets Fresco reuse it rather than build a new one on
        // every load.
        return Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(imageRequest)
                .setControllerListener(listener);
    }

    /**
     * Returns its argument unchanged, so the null passed by both loaders means no load events are
     * reported.
     */
    private static ControllerListener<ImageInfo> wrapListener(
            final ControllerListener<ImageInfo> listener) {
        return listener;
    }

}
