/*
 * Builds a filled rounded-rectangle state list from one color resource. An optional flat fill from
 * the design_color_e2e2e2 resource covers the negated state. The 16842910/16842919 set stacks the
 * design_color_000000_alpha_8 fill over the base color, and the plain base fill is the wildcard
 * fallback.
 */
package com.velbeno.gifshow.drawable;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.ColorRes;
import android.util.StateSet;

import com.velbeno.gifshow.resources.R;
import com.velbeno.utility.AppConfig;

final class RoundRectStateDrawable extends StateListDrawable {
    RoundRectStateDrawable(@ColorRes int color, int cornerRadius, boolean hasDisabledState) {
        // Added first because StateListDrawable takes the first matching set, and the sets below
        // require the state this entry negates.
        if (hasDisabledState) {
            int nativeColor = AppConfig.appContext.getResources().getColor(R.color.design_color_e2e2e2);
            ShapeDrawable disabled = new ShapeDrawable(new RoundRectShape(new float[]{(float) cornerRadius, (float) cornerRadius, (float) cornerRadius, (float) cornerRadius, (float) cornerRadius, (float) cornerRadius, (float) cornerRadius, (float) cornerRadius}, null, null));
            Paint disabledPaint = disabled.getPaint();
            disabledPaint.setAntiAlias(true);
            disabledPaint.setStyle(Paint.Style.FILL);
            disabledPaint.setColor(nativeColor);
            addState(new int[]{-16842910}, disabled);
        }
        // Builds a fresh base fill here and another for the wildcard, so the two entries share no
        // drawable instance.
        addState(new int[]{16842910, 16842919}, new LayerDrawable(new Drawable[]{DrawableUtils.createRoundRectDrawable(color, cornerRadius), DrawableUtils.createRoundRectDrawable(R.color.design_color_000000_alpha_8, cornerRadius)}));
        addState(StateSet.WILD_CARD, DrawableUtils.createRoundRectDrawable(color, cornerRadius));
    }

    RoundRectStateDrawable(@ColorRes int color, int cornerRadius) {
        this(color, cornerRadius, false);
    }
}
