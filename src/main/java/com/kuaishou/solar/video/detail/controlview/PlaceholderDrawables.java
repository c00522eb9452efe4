/*
 * Holds one private static solid-black ColorDrawable, created once when the class loads.
 */
package com.kuaishou.solar.video.detail.controlview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public final class PlaceholderDrawables {
    private static final ColorDrawable PLACE_HOLDER_DRAWABLE = new ColorDrawable(Color.BLACK);
}
