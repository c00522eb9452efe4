/*
 * Builds a state list with two looks: drawableFalse for the default, and drawableTrue for the sets
 * keyed on 16842913 or 16842912. Both are passed through DrawableUtils with color 0, so they are
 * copied or faded but never recolored.
 */
package com.velbeno.gifshow.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.StateSet;

import com.velbeno.utility.AppConfig;

final class CheckableStateDrawable extends StateListDrawable {
    CheckableStateDrawable(@DrawableRes int drawableFalseResId, @DrawableRes int drawableTrueResId, boolean hasDisableState) {
        this(AppConfig.appContext.getResources().getDrawable(drawableFalseResId), AppConfig.appContext.getResources().getDrawable(drawableTrueResId), hasDisableState);
    }

    CheckableStateDrawable(@DrawableRes int drawableFalseResId, @DrawableRes int drawableTrueResId) {
        this(AppConfig.appContext.getResources().getDrawable(drawableFalseResId), AppConfig.appContext.getResources().getDrawable(drawableTrueResId), false);
    }

    CheckableStateDrawable(@NonNull Drawable drawableFalse, @NonNull Drawable drawableTrue) {
        this(drawableFalse, drawableTrue, false);
    }

    CheckableStateDrawable(@NonNull Drawable drawableFalse, @NonNull Drawable drawableTrue, boolean hasDisableState) {
        if (hasDisableState) {
            addState(new int[]{-16842910}, DrawableUtils.makeDisabled(drawableFalse));
        }
        // With color 0, tintDisabled returns a copy at 102 alpha (255 × 0.4, truncated) and
        // tintDrawable returns the same instance untouched, so trueTrue is drawableTrue itself.
        if (drawableTrue != null) {
            Drawable disabledTrue = DrawableUtils.tintDisabled(drawableTrue, 0);
            Drawable trueTrue = DrawableUtils.tintDrawable(drawableTrue, 0);
            // Both three-state sets come before the one-state sets, which would otherwise match
            // them first; one faded copy serves both entries.
            addState(new int[]{16842910, 16842913, 16842919}, disabledTrue);
            addState(new int[]{16842910, 16842912, 16842919}, disabledTrue);
            addState(new int[]{16842913}, trueTrue);
            addState(new int[]{16842912}, trueTrue);
        }
        // The false drawable's entries go last so that any true-state match above wins.
        addState(new int[]{16842910, 16842919}, DrawableUtils.tintDisabled(drawableFalse, 0));
        addState(StateSet.WILD_CARD, DrawableUtils.tintDrawable(drawableFalse, 0));
    }
}
