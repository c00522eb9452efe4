/*
 * Static entry points that wrap this package's state-list classes and DrawableUtils helpers,
 * resolving color resource ids through AppConfig.appContext. Nothing here holds state, and the
 * private constructor keeps the class from being instantiated. Button and checkable states come
 * from ButtonStateDrawable and CheckableStateDrawable, and filled round rects with an overlay
 * entry come from RoundRectStateDrawable. The remaining methods build a single ShapeDrawable or
 * GradientDrawable and set up its Paint or fill directly.
 */
package com.velbeno.gifshow.drawable;

import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.Gravity;

import com.velbeno.utility.AppConfig;

/**
 * Factory for making generated drawables.
 */
public final class DrawableFactory {
    private DrawableFactory() {}

    /**
     * No negated-state entry is added; the list holds only the overlay set and the wildcard
     * fallback.
     */
    public static Drawable createRoundRectState(@ColorRes int color, int cornerRadius) {
        return new RoundRectStateDrawable(color, cornerRadius);
    }

    private static Drawable createBorderedRoundRectState(@ColorRes int color, int cornerRadius, boolean hasDisabledState) {
        return new RoundRectStateDrawable(color, cornerRadius, hasDisabledState);
    }

    private static Drawable createLayerWithClip(@ColorRes int main, @ColorRes int clip) {
        Drawable mainLayer = createRoundRectDrawable(main, 0);
        Drawable clipLayer = createRoundRectDrawable(clip, 0);
        // A ClipDrawable starts at level 0, fully clipped, so only the main layer shows until the
        // caller raises the second layer's level; the clip is anchored at the left edge.
        return new LayerDrawable(new Drawable[]{mainLayer, new ClipDrawable(clipLayer, Gravity.LEFT, 1)});
    }

    public static Drawable createButtonState(@DrawableRes int drawableResId, @ColorRes int color, @ColorRes int selectedColor) {
        // Always adds the negated-state entry, built by makeDisabled from the untinted source.
        return new ButtonStateDrawable(drawableResId, color, selectedColor, true);
    }

    public static Drawable createDefaultButtonState(@DrawableRes int drawableResId) {
        // No tint and no negated entry: the wildcard entry is the source instance itself, since
        // tintDrawable with color 0 returns it unchanged, and the two-state set gets a copy at 40
        // percent alpha.
        return new ButtonStateDrawable(drawableResId);
    }

    private static Drawable createCheckableButtonState(@DrawableRes int drawableResId, @ColorRes int selectedColor, boolean hasDisabledState) {
        // The given color lands in the constructor's selectedColor slot, so only the selected sets
        // are tinted.
        return new ButtonStateDrawable(drawableResId, selectedColor, hasDisabledState);
    }

    public static Drawable createButtonState(@NonNull Drawable drawable, @ColorRes int color, @ColorRes int selectedColor, boolean hasDisabledState) {
        return new ButtonStateDrawable(drawable, color, selectedColor, hasDisabledState);
    }

    private static Drawable createDefaultButtonStateFromDrawable(@NonNull Drawable drawable) {
        return new ButtonStateDrawable(drawable);
    }

    private static Drawable createButtonState(@NonNull Drawable drawable, @ColorRes int color, boolean hasDisabledState) {
        return new ButtonStateDrawable(drawable, color, hasDisabledState);
    }

    private static Drawable createButtonState(@NonNull Drawable drawable, @ColorRes int color, @ColorRes int selectedColor) {
        // This resolves to the four-int constructor: base color 0 leaves the default untinted,
        // color becomes the selected tint and selectedColor becomes the disabled tint.
        return new ButtonStateDrawable(drawable, 0, color, selectedColor);
    }

    private static Drawable createButtonState(@NonNull Drawable drawable, @ColorRes int color, @ColorRes int selectedColor, @ColorRes int disabledColor) {
        return new ButtonStateDrawable(drawable, color, selectedColor, disabledColor);
    }

    private static Drawable createCheckableState(@NonNull Drawable drawableFalse, @NonNull Drawable drawableTrue) {
        return new CheckableStateDrawable(drawableFalse, drawableTrue);
    }

    private static Drawable createCheckableState(@NonNull Drawable drawableFalse, @NonNull Drawable drawableTrue, boolean hasDisableState) {
        return new CheckableStateDrawable(drawableFalse, drawableTrue, hasDisableState);
    }

    private static Drawable createCheckableStateFromResources(@DrawableRes int drawableFalseResId, @DrawableRes int drawableTrueResId) {
        return new CheckableStateDrawable(drawableFalseResId, drawableTrueResId);
    }

    private static Drawable createRoundRectStateWithBorder(@DrawableRes int drawableFalseResId, @DrawableRes int drawableTrueResId, boolean hasDisabledState) {
        return new CheckableStateDrawable(drawableFalseResId, drawableTrueResId, hasDisabledState);
    }

    public static Drawable tintResource(@DrawableRes int drawableResId, @ColorRes int color) {
        // Loads a fresh drawable on each call; with color 0 or below it comes back untinted.
        return DrawableUtils.tintDrawable(AppConfig.appContext.getResources().getDrawable(drawableResId), color);
    }

    private static Drawable tintDrawable(Drawable drawable, @ColorRes int color) {
        return DrawableUtils.tintDrawable(drawable, color);
    }

    public static Drawable createRoundRectDrawable(@ColorRes int color, int cornerRadius) {
        return DrawableUtils.createRoundRectDrawable(color, cornerRadius);
    }

    private static Drawable createCornerRadiusDrawable(@ColorRes int fillColor, int leftTopCornerRadius, int rightTopCornerRadius, int rightBottomCornerRadius, int leftBottomCornerRadius) {
        int nativeColor = AppConfig.appContext.getResources().getColor(fillColor);
        // RoundRectShape takes eight radii, an x and y pair per corner clockwise from top-left, so
        // each corner argument is written twice; the null inset and inner radii give a solid
        // shape.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{(float) leftTopCornerRadius, (float) leftTopCornerRadius, (float) rightTopCornerRadius, (float) rightTopCornerRadius, (float) rightBottomCornerRadius, (float) rightBottomCornerRadius, (float) leftBottomCornerRadius, (float) leftBottomCornerRadius}, null, null));
        Paint paint = shapeDrawable.getPaint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(nativeColor);
        return shapeDrawable;
    }

    private static Drawable createStrokedRoundRect(@ColorRes int strokeColor, int strokeWidth, int cornerRadius) {
        int nativeColor = AppConfig.appContext.getResources().getColor(strokeColor);
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{(float) cornerRadius, (float) cornerRadius, (float) cornerRadius, (float) cornerRadius, (float) cornerRadius, (float) cornerRadius, (float) cornerRadius, (float) cornerRadius}, null, null));
        Paint paint = shapeDrawable.getPaint();
        paint.setAntiAlias(true);
        // STROKE paints only the outline, centered on the shape's edge, so half of strokeWidth
        // lies outside the shape.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((float) strokeWidth);
        paint.setColor(nativeColor);
        return shapeDrawable;
    }

    private static Drawable createOvalDrawable(@ColorRes int color) {
        int nativeColor = AppConfig.appContext.getResources().getColor(color);
        // OvalShape fills whatever bounds it is given, so the result is a circle only when those
        // bounds are square.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        Paint paint = shapeDrawable.getPaint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(nativeColor);
        return shapeDrawable;
    }

    private static Drawable createStrokedGradient(@ColorRes int strokeColor, @ColorRes int solidColor, int strokeWidth, int cornerRadius) {
        int nativeStrokeColor = AppConfig.appContext.getResources().getColor(strokeColor);
        int nativeSolidColor = AppConfig.appContext.getResources().getColor(solidColor);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(nativeSolidColor);
        // GradientDrawable draws fill and stroke from one object, with the stroke width in pixels,
        // unlike the ShapeDrawable helpers, which draw either fill or stroke.
        gradientDrawable.setStroke(strokeWidth, nativeStrokeColor);
        gradientDrawable.setCornerRadius((float) cornerRadius);
        return gradientDrawable;
    }
}
