/*
 * Adjusts an Activity window's status bar: its color, whether its icons draw dark, and how content
 * lays out beneath it. setStatusBarColor and offsetViewForStatusBar both go through
 * applyStatusBarColor, which sets layout flags, the light-status-bar flag and vendor dark-icon
 * hooks before setting the color. applyStatusBarColorLegacy repeats that body without the API 23
 * gate, and setLightStatusBarColor does a narrower version of it. RomUtil picks the vendor route:
 * reflection in setMiuiStatusBarDarkMode, or StatusBarUtils.setDarkStatusIcon. Offsets and padding
 * use ViewUtil.getStatusBarHeight.
 */
package com.velbeno.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class StatusBarUtil {

    /**
     * API 23 gate shared by the translucency check and the color helpers.
     */
    private static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private static boolean isStatusBarTranslucent(@NonNull Activity activity) {
        // Masking and comparing against the combined value requires both LAYOUT_FULLSCREEN and
        // LAYOUT_STABLE; a window with just one of them is rejected. A window flagged
        // FLAG_FULLSCREEN also returns false, as does any device below API 23.
        return isAtLeastMarshmallow()
                && (activity.getWindow().getDecorView().getSystemUiVisibility() & (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE)) == (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                && !ViewUtil.isFullScreen(activity);
    }

    /**
     * 设置 Status Bar 颜色. 该方法适用于 [23,+∞).
     * @param activity 准备添加透明 Status Bar 的 Activity.
     * @param color 要设置的颜色值.
     * @param isLightMode Status Bar 中字体颜色是否为暗色.
     * @see #setLightStatusBarColor(Activity, int)
     */
    private static void setStatusBarColor(@NonNull Activity activity, int color, boolean isLightMode) {
        // Thin wrapper; below API 23 it has no effect.
        applyStatusBarColor(activity, color, isLightMode);
    }

    /**
     * 在 Activity 最外层布局中添加透明 Status Bar, 并使 View 向下偏移一个 Status Bar 高度.
     */
    private static void offsetViewForStatusBar(@NonNull Activity activity, @NonNull View sourceView, boolean isLightMode) {
        if (isAtLeastMarshmallow()) {
            StatusBarUtil.applyStatusBarColor(activity, Color.TRANSPARENT, isLightMode);
            // Translation moves only where the view is drawn, not its layout bounds. The view
            // draws one status-bar height lower, for example 66 px with the 25 dp default at
            // density 2.625, but still measures from the top.
            sourceView.setTranslationY(ViewUtil.getStatusBarHeight(activity));
        }
    }

    /**
     * 将 View 的 PaddingTop 设为一个 Status Bar 的高度.
     */
    private static void setStatusBarPadding(@NonNull Context context, @NonNull View sourceView) {
        // Replaces the top padding instead of adding to it, so calling this twice leaves the same
        // padding.
        sourceView.setPadding(sourceView.getPaddingLeft(), ViewUtil.getStatusBarHeight(context),
                sourceView.getPaddingRight(), sourceView.getPaddingBottom());
    }

    private static void applyStatusBarColor(@NonNull Activity activity, int color, boolean statusBarLightMode) {
        if (isAtLeastMarshmallow()) {
            Window window = activity.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw behind the status bar
                // while keeping the reported insets steady.
                int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                if (statusBarLightMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    // setStatusBarColor only shows when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set
                    // and FLAG_TRANSLUCENT_STATUS is cleared; here that switch happens only in
                    // light mode.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // MIUI is checked first, so a ROM reported as both takes only the MIUI route.
                    if (RomUtil.isMiui()) {
                        setMiuiStatusBarDarkMode(activity);
                    } else if (RomUtil.isFlyme()) {
                        StatusBarUtils.setDarkStatusIcon(activity, true);
                    }
                }
                // Overwrites the decor view's entire system UI visibility value, so any flags set
                // earlier, such as hidden navigation, are cleared.
                window.getDecorView().setSystemUiVisibility(systemUiVisibility);
                window.setStatusBarColor(color);
                // Sets the navigation bar to its current color, so it stays unchanged.
                window.setNavigationBarColor(window.getNavigationBarColor());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    /**
     * Same steps as applyStatusBarColor but without the API 23 gate. On 21 and 22 it sets the
     * color without the light flag; on 19 and 20 it only sets the layout flags.
     */
    private static void applyStatusBarColorLegacy(@NonNull Activity activity, int color, boolean statusBarLightMode) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (statusBarLightMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (RomUtil.isMiui()) {
                    setMiuiStatusBarDarkMode(activity);
                } else if (RomUtil.isFlyme()) {
                    StatusBarUtils.setDarkStatusIcon(activity, true);
                }
            }
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            window.setStatusBarColor(color);
            window.setNavigationBarColor(window.getNavigationBarColor());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    // 适用于 5.0 及以上版本
    private static void setLightStatusBarColor(Activity activity, @ColorInt int statusBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = window.getDecorView();
                // Sets the visibility to LIGHT_STATUS_BAR alone, dropping layout flags that
                // applyStatusBarColor may have set. On 21 and 22 only the vendor hooks below can
                // darken the icons.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if (RomUtil.isMiui()) {
                setMiuiStatusBarDarkMode(activity);
            } else if (RomUtil.isFlyme()) {
                StatusBarUtils.setDarkStatusIcon(activity, true);
            }

            window.setStatusBarColor(statusBarColor);
        }
    }

    /**
     * Looks up MIUI's LayoutParams class and its dark-mode flag, then calls the window's
     * setExtraFlags with the flag as both value and mask, so only that bit is set. On other ROMs
     * the class lookup fails, the stack trace is printed and false is returned; callers in this
     * class ignore the result.
     */
    private static boolean setMiuiStatusBarDarkMode(@NonNull Activity activity) {
        boolean result = true;

        Class clazz = activity.getWindow().getClass();
        try {
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // For a static field, Field.getInt ignores its object argument.
            int darkModeFlag = field.getInt(layoutParams);

            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }
}
