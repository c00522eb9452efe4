/*
 * Looks up colors, strings and drawables by resource id through the static AppConfig.appContext,
 * so that context must be set before any call. ContextCompat does the color and drawable lookups
 * across API levels.
 */
package com.velbeno.utility;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Reads the app's resources through the application context (AppConfig.appContext).
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(AppConfig.appContext, colorRes);
    }

    public static String getString(int stringRes) {
        return AppConfig.appContext.getString(stringRes);
    }

    /**
     * The format placeholders in the string resource are filled from args, in order.
     */
    public static String getString(int stringRes, Object... args) {
        return AppConfig.appContext.getString(stringRes, args);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(AppConfig.appContext, drawableRes);
    }
}
