/*
 * Shrinks each page and tilts it about the X axis in proportion to its offset from the centre
 * position, pivoting on the view's middle.
 */
package com.velbeno.widget;

import android.view.View;

/**
 * A PageTransformer that does some scaling and rotation.
 */
public final class ScaleRotateTransformer implements GalleryLayoutManager.PageTransformer {
    @Override
    public final void transformPage(View view, float position) {

        view.setPivotX(view.getWidth() / 2.0f);
        view.setPivotY(view.getHeight() / 2.0f);

        // For example, position 1 gives scale 0.91 and rotationX -8. The scale is clamped at 0
        // once |position| exceeds about 11.1.
        final float scale = Math.max(0, 1 - 0.09f * Math.abs(position));
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setRotationX(-8.0f * position);
    }
}
