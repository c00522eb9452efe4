/*
 * Damps a pull against the screen height, which is read once at construction, so each extra pixel
 * of pull moves the content less than the one before.
 */
package com.kwai.widget.common.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class ScreenHeightDamping implements PullDamping {

    private final float screenHeight;

    public ScreenHeightDamping(@NonNull Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
    }

    @Override
    public final float damp(float distance) {
        // Equals h·d/(2h+d): it is zero at d=0 and rises toward h without reaching it for positive
        // d; with h=2000 and d=2000 the result is 2000 − 8,000,000/6000 ≈ 666.7.
        return screenHeight - 2 * screenHeight * screenHeight / (2 * screenHeight + distance);
    }

    private static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
