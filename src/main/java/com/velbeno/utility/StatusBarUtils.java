/*
 * Sets the status bar background color and switches its icons between dark and light, choosing at
 * runtime among the mechanisms the device exposes. A static block looks up, once, two Activity
 * setStatusBarDarkIcon overloads, a statusBarColor field on WindowManager.LayoutParams and the
 * View light-status-bar flag. Any that are missing stay null or 0, and the branches that need them
 * are skipped. Colors are judged dark by a weighted luminance of the RGB channels. Icon style goes
 * through an Activity method when present, otherwise through a non-standard LayoutParams flag
 * field below API 23 or the decor view's system UI flags from API 23 on.
 */
package com.velbeno.utility;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StatusBarUtils {

    /**
     * @see View#SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
     */
    private static int SYSTEM_UI_FLAG_LIGHT_STATUS_BAR = 0;

    /**
     * Activity#setStatusBarDarkIcon(int), looked up by reflection.
     */
    private static Method darkIconIntMethod;
    /**
     * Activity#setStatusBarDarkIcon(boolean), looked up by reflection.
     */
    private static Method darkIconBoolMethod;

    private static Field statusBarColorField;
    static {
        try {
            darkIconIntMethod = Activity.class.getMethod("setStatusBarDarkIcon", int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        try {
            darkIconBoolMethod = Activity.class.getMethod("setStatusBarDarkIcon", boolean.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        try {
            statusBarColorField = WindowManager.LayoutParams.class.getField("statusBarColor");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        try {
            // getInt(null) reads a static field. If the constant is absent the flag stays 0, and
            // setDecorDarkIcon then computes an unchanged value and makes no call.
            SYSTEM_UI_FLAG_LIGHT_STATUS_BAR = View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR").getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * luminance < 50 暗
     */
    private static boolean isDark(int color) {
        return getLuminance(color) < 50;
    }

    private static int getLuminance(int color) {
        // The alpha bits are masked off, so translucency does not affect the result.
        int r = (color & 0x00ff0000) >> 16; // Color.red(color)
        int g = (color & 0x0000ff00) >> 8;
        int b = color & 0x000000ff;
        // The weights add up to 128, so a pure gray maps to its own channel value. Example:
        // 0xFF202020 gives r = g = b = 32, and (128 * 32) >> 7 = 32, which is below 50, so isDark
        // is true.
        return (38 * r + 75 * g + 15 * b) >> 7;
    }

    /**
     * 设置状态栏颜色
     *
     * @param color    状态栏背景色
     */
    private static void setStatusBarColor(Activity activity, int color) {

        boolean darkColor = isDark(color);

        // When the int overload was found it receives the raw color and is the only call made on
        // this path.
        if (darkIconIntMethod != null) {
            try {
                darkIconIntMethod.invoke(activity, color);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        } else {
            if (statusBarColorField != null) {
                // blockColor is passed as darkColor, so when the boolean method is absent a light
                // color leaves the icons untouched here.
                applyDarkStatusIcon(activity, darkColor, darkColor);
                Window window = activity.getWindow();
                try {
                    setWindowColor(window, color);
                    // SDK_INT above LOLLIPOP_MR1 means API 23 (M) or later.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        applyDarkIcon(window, true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without the color field only the icon style changes and the background color is
                // not set.
                setDarkStatusIcon(activity, darkColor);
            }
        }
    }

    private static void applyStatusBarColor(Window window, int color) {
        try {
            setWindowColor(window, color);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                applyDarkIcon(window, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     *
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     */
    public static void setDarkStatusIcon(Activity activity, boolean dark) {
        // blockColor is forced to true, so the window-level fallback also runs when dark is false.
        applyDarkStatusIcon(activity, dark, true);
    }

    private static boolean setMeizuFlag(WindowManager.LayoutParams winParams, String meizuFlag, boolean value) {
        boolean result = false;
        try {
            // meizuFlag names a field whose int value is the bit to toggle. It and the meizuFlags
            // field are looked up on the runtime class, so if either is absent
            // NoSuchFieldException is caught below and false is returned.
            Field lpField = winParams.getClass().getDeclaredField(meizuFlag);
            lpField.setAccessible(true);
            int bit = lpField.getInt(winParams);
            Field meizuFlags = winParams.getClass().getDeclaredField("meizuFlags");
            meizuFlags.setAccessible(true);
            int original = meizuFlags.getInt(winParams);
            int val = original;
            if (value) {
                val |= bit;
            } else {
                val &= (~bit);
            }
            // Example: flags 0 with bit 4 and value true give 4, which is written, and true is
            // returned. If the bit is already set, nothing is written and false is returned.
            if (val != original) {
                meizuFlags.setInt(winParams, val);
                result = true;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void setDecorDarkIcon(View decorView, boolean dark) {
        int original = decorView.getSystemUiVisibility();
        int flag = original;

        if (dark) {
            flag |= SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flag &= (~SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The flag is written only when the bit actually changes, which avoids a redundant
        // setSystemUiVisibility call.
        if (flag != original) {
            decorView.setSystemUiVisibility(flag);
        }
    }

    private static void setWindowColor(Window window, int color) {
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (statusBarColorField != null) {
            try {
                int ori = statusBarColorField.getInt(winParams);
                // Comparing before writing makes setAttributes, which applies the updated params
                // to the window, run only on a real change.
                if (ori != color) {
                    statusBarColorField.set(winParams, color);
                    window.setAttributes(winParams);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private static void applyDarkIcon(Window window, boolean dark) {
        // Below API 23 the icon bit goes into the LayoutParams flag field; from 23 on the decor
        // view flag is set and the color field is set to 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setMeizuFlag(window.getAttributes(), "MEIZU_FLAG_DARK_STATUS_BAR_ICON", dark);
        } else {
            View decorView = window.getDecorView();
            if (decorView != null) {
                setDecorDarkIcon(decorView, dark);
                setWindowColor(window, 0);
            }
        }
    }

    private static void applyDarkStatusIcon(Activity activity, boolean dark, boolean blockColor) {

        // The Activity boolean method takes precedence when found, and then blockColor is ignored.
        if (darkIconBoolMethod != null) {
            try {
                darkIconBoolMethod.invoke(activity, dark);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        } else {
            // With no Activity method and blockColor false, nothing is changed.
            if (!blockColor) {
                return;
            }
            Window window = activity.getWindow();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                setMeizuFlag(window.getAttributes(), "MEIZU_FLAG_DARK_STATUS_BAR_ICON", dark);
            } else {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    setDecorDarkIcon(decorView, dark);
                    setWindowColor(window, 0);
                }
            }
        }
    }

}
