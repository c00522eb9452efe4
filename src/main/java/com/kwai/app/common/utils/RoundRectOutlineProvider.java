/*
 * Supplies a rounded-rectangle outline covering a view's full bounds, recomputed from the view's
 * current size each time the outline is requested.
 */
package com.kwai.app.common.utils;

import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角的 OutlineProvider 工具
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public final class RoundRectOutlineProvider extends ViewOutlineProvider {

    private float mRadius;

    public RoundRectOutlineProvider(float radius) {
        mRadius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        int width = view.getWidth();
        int height = view.getHeight();
        // The radius is capped at half the shorter side: a 100×40 view with radius 30 gets 20,
        // which makes a pill shape.
        outline.setRoundRect(new Rect(0, 0, width, height), Math.min(mRadius, Math.min(width, height) / 2.0F));
    }
}
