package com.velbeno.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;

/**
 * Size helpers called as DimenUtils; the work is ViewUtil's.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return ViewUtil.dip2px(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        return ViewUtil.getStatusBarHeight(context);
    }

    public static boolean isFullScreen(Activity activity) {
        return ViewUtil.isFullScreen(activity);
    }

    public static int getScreenHeight(Context context) {
        return ViewUtil.getScreenHeight(context);
    }

    public static int screenHeight(Activity activity) {
        return ViewUtil.getScreenHeight(activity);
    }

    public static int screenWidth(Activity activity) {
        return ViewUtil.getScreenWidth(activity);
    }

    /**
     * The display size without the navigation bar.
     */
    public static Point screenSize(Activity activity) {
        return ViewUtil.getDisplaySize(activity);
    }

    public static <T extends View> T inflate(Context context, int layoutResId) {
        return ViewUtil.inflateView(context, layoutResId);
    }
}
