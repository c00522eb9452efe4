/*
 * Chooses how to restyle the status bar for the running ROM. checkRomType detects the ROM kind
 * once, from RomUtils or else the SDK level, and caches it in sRomType. enableTranslucentStatus
 * allows translucency only for the M, MIUI and Flyme types. The color setters make the status bar
 * translucent and then paint a tint through SystemBarTintManager. The dark-mode setters always
 * apply the Android M light-status flag, then add a reflective call for ROM_TYPE_MIUI or
 * ROM_TYPE_FLYME.
 */
package com.kwai.chat.components.clogic.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.kwai.chat.components.utils.RomUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 管理状态栏透明化
 *
 */
public class StatusBarManager {
    /**
     * The order matters: enableTranslucentStatus tests the range above ROM_TYPE_NONE up to
     * ROM_TYPE_FLYME, and ROM_TYPE_UNKNOWN means detection has not run yet.
     */
    private static final int ROM_TYPE_UNKNOWN = -1;
    private static final int ROM_TYPE_NONE = 0;
    private static final int ROM_TYPE_M = 1;
    private static final int ROM_TYPE_MIUI = 2;
    private static final int ROM_TYPE_FLYME = 3;

    private static int sRomType = ROM_TYPE_UNKNOWN;

    /**
     * 状态栏透明可否开启
     */
    public static boolean enableTranslucentStatus() {
        checkRomType();
        return sRomType > ROM_TYPE_NONE && sRomType <= ROM_TYPE_FLYME;
    }

    /**
     * 通常在设置内容前 状态栏透明
     */
    public static void setTranslucentStatusOnEnable(Activity aty) {
        // Does nothing for ROM_TYPE_NONE, that is a device below API 23 that RomUtils detects as
        // neither special ROM.
        if (enableTranslucentStatus()) {
            setTranslucentStatus(aty, true);
        }
    }

    /**
     * 状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatus(Activity aty, boolean on) {
        Window win = aty.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // FLAG_TRANSLUCENT_STATUS combined with one extra flag bit. Turning on ORs both bits in
        // and turning off masks both out, leaving the other window flags untouched.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | 0x1000000;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The edited LayoutParams only take effect once they are set back on the window.
        win.setAttributes(winParams);
    }

    /**
     * 设置 状态栏 颜色
     *
     * @param cid 给一个 color resId
     */
    public static void setStatusBarWithColor(Activity aty, int cid) {
        // Unlike setTranslucentStatusOnEnable, this skips the ROM check and always turns
        // translucency on before tinting.
        setTranslucentStatus(aty, true);

        SystemBarTintManager tintManager = new SystemBarTintManager(aty);
        tintManager.setStatusBarTintEnabled(true);
        // getColor resolves the resource id to a color value; an unknown id throws
        // Resources.NotFoundException.
        tintManager.setTintColor(aty.getResources().getColor(cid));
    }

    /**
     * 设置 状态栏 颜色
     *
     * @param cid        给一个 color resId
     * @param lightColor 是否把状态栏图标、文字颜色设置为深色
     */
    public static void setStatusBarWithColorAndDarkMode(Activity aty, int cid, boolean lightColor) {
        checkRomType();

        setTranslucentStatus(aty, true);

        SystemBarTintManager tintManager = new SystemBarTintManager(aty);
        tintManager.setStatusBarTintEnabled(true);
        // This variant also tints the navigation bar, which setStatusBarWithColor does not.
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(aty.getResources().getColor(cid));

        // 设置 status bar 图标、文字颜色
        setMStatusBarDarkMode(aty, lightColor);
        // The M flag above is applied on every ROM, and the two ROM types below also get their own
        // call. The boolean results of all three setters are discarded.
        if (sRomType == ROM_TYPE_MIUI) {
            setMiuiStatusBarDarkMode(aty, lightColor);
        } else if (sRomType == ROM_TYPE_FLYME) {
            setFlymeStatusBarDarkMode(aty, lightColor);
        }
    }

    /**
     * 设置 状态栏图标、文字颜色主题色
     *
     * @param lightColor 是否把状态栏图标、文字颜色设置为深色
     */
    public static void setStatusBarDarkMode(Activity aty, boolean lightColor) {
        checkRomType();

        setMStatusBarDarkMode(aty, lightColor);
        if (sRomType == ROM_TYPE_MIUI) {
            setMiuiStatusBarDarkMode(aty, lightColor);
        } else if (sRomType == ROM_TYPE_FLYME) {
            setFlymeStatusBarDarkMode(aty, lightColor);
        }
    }

    /**
     * android 6 设置 status bar 颜色
     */
    public static boolean setMStatusBarDarkMode(Activity aty, boolean darkMode) {
        boolean result = false;
        // Below API 23 nothing changes and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = aty.getWindow();
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for SYSTEM_UI_FLAG_LIGHT_STATUS_BAR to
            // have any effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (darkMode) {
                // setSystemUiVisibility replaces the whole visibility mask, so in both branches
                // any other system UI flags on the decor view are cleared.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                aty.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            result = true;
        }
        return result;
    }

    /**
     * 小米 MIUI 设置状态栏字体及图标颜色
     *
     * @param darkMode 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private static boolean setMiuiStatusBarDarkMode(Activity aty, boolean darkMode) {
        boolean result = true;
        Class<? extends Window> clazz = aty.getWindow().getClass();
        try {
            int darkModeFlag;
            // Looks up the vendor class and its flag constant by name. Where the class or method
            // is absent, the catch turns the call into a false result.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is darkModeFlag in both cases; only the first switches between
            // darkModeFlag and 0.
            extraFlagField.invoke(aty.getWindow(), darkMode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * 魅族 Flyme 设置状态栏字体及图标颜色
     *
     * @param darkMode 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private static boolean setFlymeStatusBarDarkMode(Activity aty, boolean darkMode) {
        boolean result = true;
        // A null activity returns false without any reflection.
        if (aty != null) {
            try {
                WindowManager.LayoutParams lp = aty.getWindow().getAttributes();
                // Reads the bit constant statically (getInt(null)) and the per-window meizuFlags
                // value from lp. It flips only that bit, writes the value back and reapplies the
                // attributes.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkMode) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                aty.getWindow().setAttributes(lp);
            } catch (Exception e) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Detection runs only while sRomType is ROM_TYPE_UNKNOWN. The RomUtils checks win over the SDK
     * level, so a device on API 23 or higher that matches isMiui() is stored as ROM_TYPE_MIUI, not
     * ROM_TYPE_M.
     */
    private static void checkRomType() {
        if (sRomType == ROM_TYPE_UNKNOWN) {
            if (RomUtils.isMiui()) {
                sRomType = ROM_TYPE_MIUI;
            } else if (RomUtils.isFlyme()) {
                sRomType = ROM_TYPE_FLYME;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    sRomType = ROM_TYPE_M;
                } else {
                    sRomType = ROM_TYPE_NONE;
                }
            }
        }
    }
}
