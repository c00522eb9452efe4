/*
 * Builds a StateListDrawable from one source drawable, giving each state set its own recolored
 * copy made by DrawableUtils. StateListDrawable uses the first set that matches the view's current
 * states, so each full constructor adds the narrowest sets first and ends with StateSet.WILD_CARD
 * as the fallback. A color argument of 0 or below means no tint: that entry is skipped, or for the
 * base color the copy keeps its own colors. The shorter constructors forward to the two full ones,
 * loading the drawable through AppConfig.appContext when given a resource id.
 */
package com.velbeno.gifshow.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.StateSet;

import com.velbeno.utility.AppConfig;

final class ButtonStateDrawable extends StateListDrawable {
    ButtonStateDrawable(@NonNull Drawable drawable, @ColorRes int color, @ColorRes int selectedColor, @ColorRes int disabledColor) {
        // A negated entry matches only when that state is off; it is added first so it wins over
        // the sets below that require that state.
        if (disabledColor > 0) {
            addState(new int[]{-16842910}, DrawableUtils.tintDrawable(drawable, disabledColor));
        }
        if (selectedColor > 0) {
            // The three-state set must come before its two-state subset, or the subset would
            // always match first; tintDisabled shows the selected color at 40 percent of its
            // alpha.
            addState(new int[]{16842910, 16842913, 16842919}, DrawableUtils.tintDisabled(drawable, selectedColor));
            addState(new int[]{16842910, 16842913}, DrawableUtils.tintDrawable(drawable, selectedColor));
        }
        addState(new int[]{16842910, 16842919}, DrawableUtils.tintDisabled(drawable, color));
        addState(StateSet.WILD_CARD, DrawableUtils.tintDrawable(drawable, color));
    }

    /**
     * Same ordering as the constructor above, but the negated entry comes from makeDisabled, which
     * fades the untinted source instead of recoloring it.
     */
    ButtonStateDrawable(@NonNull Drawable drawable, @ColorRes int color, @ColorRes int selectedColor, boolean hasDisabledState) {
        if (hasDisabledState) {
            addState(new int[]{-16842910}, DrawableUtils.makeDisabled(drawable));
        }
        if (selectedColor > 0) {
            addState(new int[]{16842910, 16842913, 16842919}, DrawableUtils.tintDisabled(drawable, selectedColor));
            addState(new int[]{16842910, 16842913}, DrawableUtils.tintDrawable(drawable, selectedColor));
        }
        addState(new int[]{16842910, 16842919}, DrawableUtils.tintDisabled(drawable, color));
        addState(StateSet.WILD_CARD, DrawableUtils.tintDrawable(drawable, color));
    }

    ButtonStateDrawable(@DrawableRes int drawableResId, @ColorRes int color, @ColorRes int selectedColor, boolean hasDisabledState) {
        this(AppConfig.appContext.getResources().getDrawable(drawableResId), color, selectedColor, hasDisabledState);
    }

    ButtonStateDrawable(@DrawableRes int drawableResId, @ColorRes int color, boolean hasDisabledState) {
        // Passes 0 as the base color, so color fills the selectedColor slot and the default look
        // stays untinted.
        this(drawableResId, 0, color, hasDisabledState);
    }

    ButtonStateDrawable(@NonNull Drawable drawable, @ColorRes int color, boolean hasDisabledState) {
        this(drawable, 0, color, hasDisabledState);
    }

    ButtonStateDrawable(@DrawableRes int drawableResId) {
        this(drawableResId, 0, false);
    }

    ButtonStateDrawable(@NonNull Drawable drawable) {
        this(drawable, 0, false);
    }
}
