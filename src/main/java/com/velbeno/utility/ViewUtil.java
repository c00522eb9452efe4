/*
 * Android view and display helpers: conversion between dp, sp and px; status bar height; screen
 * and display sizes; navigation bar position; showing and hiding the soft keyboard; and layout
 * inflation. Status bar height is computed once and kept in a static field for the life of the
 * process. Screen sizes come from DisplayCache, which is filled lazily whenever the requested
 * value reads 0. Several lookups use reflection on framework internals and fall back to a default,
 * 0 or -1 when it fails. Keyboard helpers catch and print exceptions rather than propagate them.
 */
package com.velbeno.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.lang.reflect.Field;
import com.velbeno.utility.reflect.FieldSetter;

public final class ViewUtil {
    public static final String TAG = "ViewUtil";

    /**
     * 系统默认的 Status Bar 高度, dp 为单位.
     * <p> 仅当无法获取准确的 Status Bar 高度时使用. </p>
     * @see #getStatusBarHeight(Context)
     */
    public static final int DEFAULT_STATUS_BAR_DP = 25;

    public static final int MIN_SLOP_DP = 18;

    /**
     * Minimum edge-slop fractions of the screen width used by getEdgeSlop; widths of at least
     * WIDE_SCREEN_DP dp count as wide.
     */
    private static final float EDGE_SLOP_RATIO_WIDE = 0.15F;
    private static final float EDGE_SLOP_RATIO_NARROW = 0.07F;
    private static final int WIDE_SCREEN_DP = 480;

    public static final int SOFT_INPUT_DELAY_MS = 300;
    /**
     * Added before the int cast in sp2px so the result rounds to nearest.
     */
    public static final float SCALE_HALF = 0.5F;
    /**
     * Delay used by showSoftInputDelayed.
     */
    public static final int DEFAULT_DELAY_MS = 500;

    /**
     * 0 means not yet computed. Once positive it is never recomputed, so later configuration or
     * density changes aren't reflected.
     */
    private static int cachedStatusBarHeight = 0;

    /**
     * Private constructor; the class is only used through its static members.
     */
    private ViewUtil() {
    }

    /**
     * Activity 切换 gesture 获取事件的边缘范围, 默认为 ScaledEdgeSlop.
     * <p> @see android.view.ViewConfiguration#getScaledEdgeSlop() </p>
     * <p> 屏幕宽度不小于 480dp 时 Slop 至少为屏幕宽度的 15%, 否则至少为 7%. </p>
     */
    private static float getEdgeSlop(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        float edgeSlop = configuration.getScaledEdgeSlop();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager the system's scaled edge slop is returned unchanged.
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            Display d = wm.getDefaultDisplay();
            d.getMetrics(dm);
            float widthP = dm.widthPixels;
            float density = context.getResources().getDisplayMetrics().density;
            float dpWidth = (float) Math.floor(widthP / density);
            // Example: 1080 px at density 2.625 floors to 411 dp, which is narrow. A system slop
            // of 31 px gives a ratio near 0.029, below 0.07, so the slop is raised to 1080 × 0.07
            // = 75.6 px. A slop already above the minimum is kept as is.
            float ratio = (edgeSlop * 1.0F) / (widthP * 1.0F);
            if (dpWidth < WIDE_SCREEN_DP) {
                if (ratio < EDGE_SLOP_RATIO_NARROW) {
                    edgeSlop = widthP * EDGE_SLOP_RATIO_NARROW;
                }
            } else {
                if (ratio < EDGE_SLOP_RATIO_WIDE) {
                    edgeSlop = widthP * EDGE_SLOP_RATIO_WIDE;
                }
            }
        }
        return edgeSlop;
    }

    /**
     * 判断 Activity 是否为一个全屏的 Activity.
     * <p> Status Bar 被隐藏. </p>
     */
    public static boolean isFullScreen(Activity activity) {
        // Reads the window attribute FLAG_FULLSCREEN, not the decor view's system UI visibility
        // flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /*
     * 根据手机的分辨率从 dp 的单位转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // With no context a fixed density of 2.625 is assumed. Adding 0.5 before the int cast
        // rounds non-negative results to nearest: 25 dp gives 65.625 + 0.5, which becomes 66.
        if (context == null) {
            // 默认 density 为 2.625
            return (int) (dpValue * 2.625F + 0.5F);
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5F);
        }
    }

    /*根据手机的分辨率从 sp 的单位转成为 px */
    private static int sp2px(Context context, float spValue) {
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        // scaledDensity includes the user's font-size setting, so sp values grow with the system
        // font scale.
        return (int) (spValue * display.scaledDensity + SCALE_HALF);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    private static int px2dip(Context context, float pxValue) {
        // Inverse of dip2px with the same fallback density: 66 px / 2.625 = 25.14, plus 0.5,
        // becomes 25.
        if (context == null) {
            // 默认 density 为 2.625
            return (int) (pxValue / 2.625F + 0.5F);
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int) (pxValue / scale + 0.5F);
        }
    }

    /**
     * 显示软键盘, delayMs 大于 0 时延迟显示.
     *
     * @param context 上下文
     * @param view Keyboard target
     * @param delayMs 延迟时间
     */
    public static void showSoftInput3(final Context context, final View view, final int delayMs) {
        // A positive delay posts a re-call with delay 0 to the view's queue, so the second pass
        // shows the keyboard; zero or negative shows it at once.
        if (delayMs > 0) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInput3(context, view, 0);
                }
            }, delayMs);
        } else {
            try {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT makes an implicit request rather than a forced one.
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private static void showSoftInputDelayed(Context context, View view) {
        showSoftInput3(context, view, DEFAULT_DELAY_MS);
    }

    /**
     * Force to hide soft input method.
     *
     * @param activity 参数
     */
    public static void hideSoftInput(Activity activity) {

        try {
            // Hiding needs the focused view's window token; with nothing focused the call does
            // nothing.
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Force to hide soft input method.
     *
     * @param window 参数
     */
    public static void hideSoftInputForWindow(Window window) {

        try {
            View view = window.getCurrentFocus();
            if (view != null) {
                // The service comes from the window's own context, since no Activity is passed.
                InputMethodManager imm = (InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Force to hide soft input method.
     *
     * @param activity 参数
     */
    private static void hideSoftInputFromToken(Context activity, IBinder token) {

        // A null token is skipped without contacting the service.
        if (token != null) {
            try {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(token, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Determine the height of soft input window
     *
     * @param activity 参数
     */
    public static int getInputMethodWindowHeight(Context activity) {
        int cooperOffset = -1;
        try {
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Calls a method by this name on the InputMethodManager through
            // FieldSetter.callMethod. A null result or any exception yields -1, so -1 means the
            // height is unknown rather than zero.
            Integer offset = (Integer) FieldSetter.callMethod(imm, "getInputMethodWindowVisibleHeight");

            cooperOffset = offset == null ? -1 : offset;
        } catch (Exception e) {
            cooperOffset = -1;
            e.printStackTrace();
        }
        return cooperOffset;
    }

    /**
     * get Android statusBar height
     *
     * @param context 参数
     */
    public static int getStatusBarHeight(@NonNull Context context) {
        if (cachedStatusBarHeight > 0) {
            return cachedStatusBarHeight;
        }
        // Looks up the framework dimen by name; getIdentifier returns 0 when it isn't found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            cachedStatusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            try {
                // if failed, try another way
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                field.setAccessible(true);
                int x = Integer.parseInt(field.get(obj).toString());
                cachedStatusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Last resort is DEFAULT_STATUS_BAR_DP converted to px, for example 66 px at density
        // 2.625.
        if (cachedStatusBarHeight <= 0) {
            cachedStatusBarHeight = dip2px(context, DEFAULT_STATUS_BAR_DP);
        }
        return cachedStatusBarHeight;
    }

    public static int getScreenHeight(Context context) {
        // A 0 triggers DisplayCache.initScreenMetrics. If that still leaves 0, every later call
        // tries again.
        if (DisplayCache.sScreenHeight == 0) {
            DisplayCache.initScreenMetrics(context);
        }
        return DisplayCache.sScreenHeight;
    }

    public static int getScreenWidth(Context context) {
        if (DisplayCache.sScreenWidth == 0) {
            DisplayCache.initScreenMetrics(context);
        }
        return DisplayCache.sScreenWidth;
    }

    /**
     * 获取屏幕真实高度[单位:px]
     */
    private static int getRealScreenHeight(Context context) {
        // Same lazy DisplayCache pattern, reading the real height field.
        if (DisplayCache.sScreenRealHeight == 0) {
            DisplayCache.initScreenMetrics(context);
        }
        return DisplayCache.sScreenRealHeight;
    }

    /**
     * 获取屏幕真实宽度[单位:px]
     */
    private static int getRealScreenWidth(Context context) {
        if (DisplayCache.sScreenRealWidth == 0) {
            DisplayCache.initScreenMetrics(context);
        }
        return DisplayCache.sScreenRealWidth;
    }

    /**
     * 获取 Activity 内容区 View.
     * @param activity 目标 Activity.
     * @return 内容区 View.
     */
    private static View getActivityContentView(@NonNull Activity activity) {
        return getContentView(activity.getWindow());
    }

    public static View getContentView(@NonNull Window window) {
        // Finds the view with the platform content id inside the decor view.
        return window.getDecorView().findViewById(android.R.id.content);
    }

    /**
     * 获取 Activity 内容区宽度.
     * @param activity 目标 Activity.
     * @return 内容区宽度.
     */
    private static int getContentWidth(@NonNull Activity activity) {
        // Before the first layout pass getWidth returns 0.
        return getActivityContentView(activity).getWidth();
    }

    /**
     * 获取 Activity 内容区高度.
     * @param activity 目标 Activity.
     * @return 内容区高度.
     */
    public static int getContentHeight(@NonNull Activity activity) {
        // Likewise 0 until the content view has been laid out.
        return getActivityContentView(activity).getHeight();
    }

    @SuppressWarnings("deprecation")
    private static int getDisplayHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Height in pixels from the default display's metrics, read fresh on each call with no
        // caching.
        return dm.heightPixels;
    }

    @SuppressWarnings("deprecation")
    public static int getDisplayWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * get TextView max width
     *
     * @param sourceView 参数
     */
    private static int getMaxWidth(TextView sourceView) {
        int maxWidth = 0;
        try {
            // Reads TextView's private mMaxWidth field by reflection. Any of the four caught
            // exceptions leaves the result at 0.
            Field field = TextView.class.getDeclaredField("mMaxWidth");
            field.setAccessible(true);
            maxWidth = (Integer) field.get(sourceView);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return maxWidth;
    }

    /**
     * 导航栏是否在 Right
     * @return true: 导航栏在 Right; false: 导航栏不在 Right.
     */
    private static boolean isNavigationBarOnRight(Context context) {
        Point displaySize = getDisplaySize(context);
        Point realDisplaySize = getRealDisplaySize(context);
        // The navigation bar is taken to be on the right when usable width is smaller than real
        // width. Below API 17 the real size is (0,0), so this is false.
        return isXLess(displaySize, realDisplaySize);
    }

    public static boolean isXLess(Point displaySize, Point realDisplaySize) {
        return displaySize.x < realDisplaySize.x;
    }

    /**
     * 导航栏是否在 Bottom
     * @return true: 导航栏在 Bottom; false: 导航栏不在 Bottom.
     */
    private static boolean isNavigationBarOnBottom(Context context) {
        Point displaySize = getDisplaySize(context);
        Point realDisplaySize = getRealDisplaySize(context);
        // Same test on height. Below API 17 it is false for the same reason.
        return isYLess(displaySize, realDisplaySize);
    }

    public static boolean isYLess(Point displaySize, Point realDisplaySize) {
        return displaySize.y < realDisplaySize.y;
    }

    /**
     * 获取导航栏尺寸.
     * @return 返回导航栏尺寸.
     * Location: right or bottom. Size: width or height.
     */
    @SuppressWarnings("unused")
    private static Point getNavigationBarSize(Context context) {
        Point displaySize = getDisplaySize(context);
        Point realDisplaySize = getRealDisplaySize(context);
        // The right side is checked first. Example: usable 1080×2028 against real 1080×2160 has
        // equal x and smaller y, so the result is (1080, 132).
        if (isXLess(displaySize, realDisplaySize)) {
            // 导航栏位于右侧, 获取到的是 realDisplaySize.x - displaySize.x.
            return new Point(realDisplaySize.x - displaySize.x, displaySize.y);
        } else if (isYLess(displaySize, realDisplaySize)) {
            return new Point(displaySize.x, realDisplaySize.y - displaySize.y);
        }
        // Returns (0,0) when neither axis differs, which includes every device below API 17.
        return new Point();
    }

    /**
     * 获得 Display 尺寸, 并排除 Navigation Bar 尺寸. <br />
     * display + inset
     */
    public static Point getDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        // getSize reports the area available to the app.
        display.getSize(point);
        return point;
    }

    /**
     * 获得真实屏幕尺寸. <br />
     * display + inset + navigation + others which are outside the natural bounds of the display.
     */
    public static Point getRealDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        // Below API 17 the point stays at (0,0).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
        }
        return point;
    }

    /**
     * 加载布局文件
     */
    public static <T extends View> T inflateChild(ViewGroup parent, int layoutRes) {
        LayoutInflater factory = LayoutInflater.from(parent.getContext());
        // attachToRoot is false, so parent only supplies LayoutParams and the caller must add the
        // view. The unchecked cast fails at the caller's assignment if T doesn't match.
        return (T) factory.inflate(layoutRes, parent, false);
    }

    public static <T extends View> T inflateView(Context c, int layoutWidgetId) {
        LayoutInflater factory = LayoutInflater.from(c);
        // With a null root, layout_ attributes on the layout's root element are not applied and
        // the view has no parent.
        return (T) factory.inflate(layoutWidgetId, null);
    }
}
