/*
 * Reports whether the device screen has a notch, using the first vendor-specific probe that
 * matches the running ROM. hasNotch picks the probe from RomUtil's checks in a fixed order and
 * falls back to a list of device models. Each probe either asks PackageManager for a system
 * feature or calls a vendor class through FieldSetter by name, and treats any exception as "no
 * notch". The first answer is stored in a static field and returned on every later call.
 */
package com.velbeno.utility;

import android.content.Context;
import android.os.Build;
import com.velbeno.utility.reflect.FieldSetter;

public final class NotchUtils {

    private static final int SMARTISAN_FEATURE_ID = 1;

    private static final int VIVO_NOTCH_FEATURE = 32;

    private static final int DEFAULT_FEATURE_FLAG = 8;

    private static final String[] ONEPLUS_MODELS = new String[]{"ONEPLUS A6000", "ONEPLUS A6003"};

    /**
     * Null means not yet computed; once set, it is never cleared, so the ROM checks run at most
     * once per process.
     */
    private static Boolean cachedNotchSupport;

    private NotchUtils() {
    }

    private static boolean hasNotch(Context ctx) {
        // Returns the cached answer, so later calls ignore the ctx they are given.
        if (cachedNotchSupport != null) {
            return cachedNotchSupport;
        }

        // Only the first matching ROM branch runs, so a ROM that passes several checks is judged
        // by the earliest one.
        if (RomUtil.isOppo()) {
            cachedNotchSupport = checkOppoNotch(ctx);
            return cachedNotchSupport;
        }

        if (RomUtil.check("VIVO")) {
            cachedNotchSupport = checkVivoNotch();
            return cachedNotchSupport;
        }

        if (RomUtil.isEmui()) {
            cachedNotchSupport = checkHuaweiNotch();
            return cachedNotchSupport;
        }

        if (RomUtil.isMiui()) {
            cachedNotchSupport = checkMiuiNotch();
            return cachedNotchSupport;
        }

        if (RomUtil.check("SMARTISAN")) {
            cachedNotchSupport = checkSmartisanNotch();
            return cachedNotchSupport;
        }

        // Reached only when no ROM check matched; the answer then depends only on Build.MODEL.
        cachedNotchSupport = isOnePlusNotchModel();
        return cachedNotchSupport;
    }


    private static Boolean checkSmartisanNotch() {
        Boolean smartisanDisplay = null;
        try {
            // The class and method are passed as strings, so on other ROMs the lookup throws and
            // the result stays null, which yields false.
            smartisanDisplay = (Boolean) FieldSetter.callStaticMethod("smartisanos.api.DisplayUtilsSmt", "isFeatureSupport", SMARTISAN_FEATURE_ID);
        } catch (Exception ignore) {
        }
        return smartisanDisplay != null && smartisanDisplay;
    }

    private static boolean checkOppoNotch(Context ctx) {
        try {
            return ctx.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception ignore) {
        }
        return false;
    }

    private static boolean checkVivoNotch() {
        Boolean vivoFtFeature = null;
        try {
            vivoFtFeature = (Boolean) FieldSetter.callStaticMethod("android.util.FtFeature", "isFeatureSupport", VIVO_NOTCH_FEATURE);
        } catch (Exception ignore) {
        }
        return vivoFtFeature != null && vivoFtFeature;
    }

    private static boolean checkHuaweiNotch() {
        Boolean hasNotchInScreen = null;
        try {
            hasNotchInScreen = (Boolean) FieldSetter.callStaticMethod("com.huawei.android.util.HwNotchSizeUtil", "hasNotchInScreen");
        } catch (Exception ignore) {
        }
        return hasNotchInScreen != null && hasNotchInScreen;
    }

    private static boolean checkMiuiNotch() {
        Integer notchState = null;
        try {
            // Reads the system property with a default of 0, so an absent property counts as no
            // notch.
            notchState = (Integer) FieldSetter.callStaticMethod("android.os.SystemProperties", "getInt", "ro.miui.notch", 0);
        } catch (Exception ignore) {
        }
        // Only the exact value 1 counts; a failed call leaves null, and any other number is false.
        return notchState != null && notchState == 1;
    }

    private static boolean isOnePlusNotchModel() {
        for (String model : ONEPLUS_MODELS) {
            // The comparison ignores case, so "oneplus a6003" also matches.
            if (model.equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }
        return false;
    }
}
