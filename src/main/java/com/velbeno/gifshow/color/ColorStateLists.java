/*
 * Builds ColorStateList objects from color resources loaded through the application context. Two
 * builders turn a single, non-stateful color into a list where enabled-and-pressed shows the color
 * at 40% of its alpha and every other state shows it unchanged. Stateful resources come back
 * exactly as loaded. The third builder assembles a list from up to four resource ids, ordered so
 * that the more specific states are matched first.
 */
package com.velbeno.gifshow.color;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.util.StateSet;

import com.velbeno.utility.AppConfig;

public final class ColorStateLists {
    private static final float DISABLED_ALPHA = 0.4F;
    private static final float PRESSED_ALPHA = 0.4F;

    private ColorStateLists() {
    }

    private static ColorStateList buildAlphaColorList(@ColorRes int colorRes) {
        ColorStateList colorStateList = AppConfig.appContext.getResources().getColorStateList(colorRes);
        if (!colorStateList.isStateful()) {
            int defaultColor = colorStateList.getDefaultColor();
            // Example: a color with alpha 255 gets a pressed alpha of (int) 102.0 = 102, keeping
            // its red, green and blue.
            int pressedColor = Color.argb((int) (Color.alpha(defaultColor) * PRESSED_ALPHA),
                    Color.red(defaultColor),
                    Color.green(defaultColor),
                    Color.blue(defaultColor));
            // The pressed spec must precede WILD_CARD, because a ColorStateList uses the first
            // spec that matches and the wildcard matches every state.
            colorStateList = new ColorStateList(new int[][]{
                    new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed},
                    StateSet.WILD_CARD
            }, new int[]{pressedColor, defaultColor});
        }
        return colorStateList;
    }

    /**
     * Follows the same steps and gives the same result as buildAlphaColorList for the same
     * resource.
     */
    private static ColorStateList buildAlphaTintList(@ColorRes int colorRes) {
        ColorStateList colorStateList = AppConfig.appContext.getResources().getColorStateList(colorRes);
        if (!colorStateList.isStateful()) {
            int defaultColor = colorStateList.getDefaultColor();
            int pressedColor = Color.argb((int) (Color.alpha(defaultColor) * PRESSED_ALPHA),
                    Color.red(defaultColor),
                    Color.green(defaultColor),
                    Color.blue(defaultColor));
            colorStateList = new ColorStateList(new int[][]{
                    new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed},
                    StateSet.WILD_CARD
            }, new int[]{pressedColor, defaultColor});
        }
        return colorStateList;
    }

    private static ColorStateList buildStateColorList(@ColorRes int defaultColorRes,
                                                      @ColorRes int pressedColorRes,
                                                      @ColorRes int selectedColorRes,
                                                      @ColorRes int disabledColorRes) {
        // An id of 0 or below counts as absent, and the count sizes both arrays so every slot gets
        // filled. Example: passing only default and pressed gives a length of 2.
        int stateLen = 0;
        if (defaultColorRes > 0) {
            stateLen++;
        }
        if (pressedColorRes > 0) {
            stateLen++;
        }
        if (selectedColorRes > 0) {
            stateLen++;
        }
        if (disabledColorRes > 0) {
            stateLen++;
        }
        int[][] stateArray = new int[stateLen][];
        int[] stateColor = new int[stateLen];
        int nowIndex = 0;
        // Entries go in the order disabled, selected, pressed, default, because the first matching
        // spec wins. The minus sign on state_enabled matches a state that is not enabled.
        if (disabledColorRes > 0) {
            stateArray[nowIndex] = new int[]{-android.R.attr.state_enabled};
            stateColor[nowIndex] = AppConfig.appContext.getResources().getColor(disabledColorRes);
            nowIndex++;
        }
        if (selectedColorRes > 0) {
            stateArray[nowIndex] = new int[]{android.R.attr.state_enabled
                    , android.R.attr.state_selected};
            stateColor[nowIndex] = AppConfig.appContext.getResources().getColor(selectedColorRes);
            nowIndex++;
        }
        if (pressedColorRes > 0) {
            stateArray[nowIndex] = new int[]{android.R.attr.state_enabled
                    , android.R.attr.state_pressed};
            stateColor[nowIndex] = AppConfig.appContext.getResources().getColor(pressedColorRes);
            nowIndex++;
        }
        if (defaultColorRes > 0) {
            // The default goes last as the WILD_CARD fallback; without it, no spec matches states
            // the other entries miss.
            stateArray[nowIndex] = StateSet.WILD_CARD;
            stateColor[nowIndex] = AppConfig.appContext.getResources().getColor(defaultColorRes);
        }
        return new ColorStateList(stateArray, stateColor);
    }
}
