package com.velbeno.gifshow.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * The app's image view (a Fresco drawee): a placeholder, then the first of several requests that
 * loads, or one URI decoded to a given size.
 */
public class KwaiImageView extends SimpleDraweeView {

    public KwaiImageView(Context context) {
        super(context);
    }

    public KwaiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KwaiImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPlaceHolderImage(Drawable drawable) {
        getHierarchy().setPlaceholderImage(drawable);
    }

    public void setPlaceHolderImage(@DrawableRes int resId) {
        getHierarchy().setPlaceholderImage(resId);
    }

    /**
     * A controller builder that shows the first of the requests that loads, tried in order; null
     * when there are no requests.
     */
    @Nullable
    public PipelineDraweeControllerBuilder applyRequests(
            @Nullable ControllerListener<? super com.facebook.imagepipeline.image.ImageInfo> listener,
            @Nullable ImageRequest[] requests) {
        if (requests == null || requests.length == 0) {
            return null;
        }
        return Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setFirstAvailableImageRequests(requests)
                .setControllerListener(listener);
    }

    /** Shows a local file that may have been rewritten in place: its cached image is dropped first. */
    public void bindFile(java.io.File file, int resizeWidth, int resizeHeight) {
        Uri uri = Uri.fromFile(file);
        Fresco.getImagePipeline().evictFromCache(uri);
        bindUri(uri, resizeWidth, resizeHeight, null);
    }

    /**
     * Shows uri, decoded down to resizeWidth x resizeHeight when both are positive.
     */
    public void bindUri(Uri uri, int resizeWidth, int resizeHeight,
                        @Nullable ControllerListener<? super com.facebook.imagepipeline.image.ImageInfo> listener) {
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
        if (resizeWidth > 0 && resizeHeight > 0) {
            request.setResizeOptions(new ResizeOptions(resizeWidth, resizeHeight));
        }
        setController(Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(request.build())
                .setControllerListener(listener)
                .build());
    }
}
