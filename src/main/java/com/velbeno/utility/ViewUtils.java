package com.velbeno.utility;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers of ViewUtil under the name some callers use.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return ViewUtil.dip2px(context, dp);
    }

    public static <T extends View> T inflate(ViewGroup parent, int layoutRes) {
        return ViewUtil.inflateChild(parent, layoutRes);
    }
}
