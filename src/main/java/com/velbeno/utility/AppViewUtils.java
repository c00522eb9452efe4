package com.velbeno.utility;

import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a layout for a parent without attaching it (the parent gives the layout params).
 */
public final class AppViewUtils {

    private AppViewUtils() {
    }

    public static <T extends View> T inflate(ViewGroup parent, int layoutRes) {
        return ViewUtil.inflateChild(parent, layoutRes);
    }
}
