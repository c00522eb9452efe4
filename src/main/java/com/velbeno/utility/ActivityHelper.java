package com.velbeno.utility;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/** Window helpers for activities, written from their callers (the web page screen). */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    /** Lays the activity out under a translucent status bar; call before setContentView. */
    public static void fitStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** A tablet: the screen's smallest width is at least 600dp. */
    public static boolean isPad(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
