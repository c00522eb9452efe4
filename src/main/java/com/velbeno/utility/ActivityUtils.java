package com.velbeno.utility;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * Android 8.0 throws "Only fullscreen opaque activities can request orientation" when a
 * translucent or floating activity asks for a fixed orientation. These helpers keep such an
 * activity from asking.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * True on Android 8.0 for a translucent or floating activity.
     */
    public static boolean shouldIgnoreOrientationRequest(Activity activity) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            return false;
        }
        TypedArray array = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        try {
            return array.getBoolean(0, false) || array.getBoolean(1, false);
        } finally {
            array.recycle();
        }
    }

    /**
     * Runs before super.onCreate: clears the fixed orientation that the manifest gives an activity
     * for which {@link #shouldIgnoreOrientationRequest} is true.
     */
    public static void beforeCreate(Activity activity) {
        if (!shouldIgnoreOrientationRequest(activity)) {
            return;
        }
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
