package com.velbeno.utility;

import android.graphics.drawable.Drawable;

/**
 * The resource readers of ResourceUtils, under the name some callers use.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    public static int getColor(int colorRes) {
        return ResourceUtils.getColor(colorRes);
    }

    public static String getString(int stringRes) {
        return ResourceUtils.getString(stringRes);
    }

    public static String getString(int stringRes, Object... args) {
        return ResourceUtils.getString(stringRes, args);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ResourceUtils.getDrawable(drawableRes);
    }
}
