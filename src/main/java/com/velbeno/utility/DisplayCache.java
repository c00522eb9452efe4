/*
 * initScreenMetrics fills four static fields that later readers share; until it runs, they all
 * read 0.
 */
package com.velbeno.utility;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen sizes in pixels, read once from the default display and kept for later calls.
 */
final class DisplayCache {

    static int sScreenWidth;
    static int sScreenHeight;
    static int sScreenRealWidth;
    static int sScreenRealHeight;

    private DisplayCache() {
    }

    static void initScreenMetrics(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The metrics size can leave out the area that system bars take, while getRealSize below
        // reports the full display.
        sScreenWidth = metrics.widthPixels;
        sScreenHeight = metrics.heightPixels;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point real = new Point();
            display.getRealSize(real);
            sScreenRealWidth = real.x;
            sScreenRealHeight = real.y;
        } else {
            sScreenRealWidth = sScreenWidth;
            sScreenRealHeight = sScreenHeight;
        }
    }
}
