/*
 * Scales the image by the larger of the two axis scales so it covers the parent, then pins its
 * top-left corner to the parent's, rounded to whole pixels; any overflow falls off the right or
 * bottom edge.
 */
package com.velbeno.gifshow.image.tools;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

public final class TopLeftCropScaleType extends ScalingUtils.AbstractScaleType {
    @Override
    public final void getTransformImpl(Matrix outTransform, Rect parentRect, int width, int height, float focusX, float focusY, float scaleX, float scaleY) {
        float tx = parentRect.left;
        float ty = parentRect.top;
        float scale = Math.max(scaleX, scaleY);
        outTransform.setScale(scale, scale);
        outTransform.postTranslate((int) (tx + 0.5f), (int) (ty + 0.5f));
    }
}
