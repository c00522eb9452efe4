/*
 * Produces recolored and faded copies of drawables, plus a few filled or outlined shapes,
 * resolving color resource ids through AppConfig.appContext. Each tint or fade first clones the
 * source with getConstantState().newDrawable().mutate(), so setting a color filter or alpha leaves
 * other drawables that share that state alone. When SystemUtils.hasApiLevel(LOLLIPOP) is true the
 * clone itself is returned; otherwise the clone is drawn once into an ARGB_8888 bitmap at its
 * intrinsic size and wrapped in a BitmapDrawable. Tinting applies SRC_ATOP with the color forced
 * opaque, then the color's own alpha; fading multiplies alpha by 0.4.
 */
package com.velbeno.gifshow.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.Gravity;

import com.velbeno.gifshow.resources.R;
import com.velbeno.utility.AppConfig;
import com.velbeno.utility.SystemUtils;

/**
 * Utils for generating drawable.
 */
public final class DrawableUtils {
    /**
     * Opaque alpha for Color.argb, and the starting alpha when no color is given.
     */
    private static final int MAX_ALPHA = 255;
    private static final float DISABLED_ALPHA = 0.4f;
    private static final float DISABLED_ALPHA_COPY = 0.4f;

    private DrawableUtils() {}

    private static Drawable tintResource(@DrawableRes int drawableResId, @ColorRes int color) {
        return tintDrawable(AppConfig.appContext.getResources().getDrawable(drawableResId), color);
    }

    /**
     * Returns the source itself when color is 0 or below, otherwise a tinted clone; for a color of
     * 0x80FF0000 the filter is opaque red and the alpha is 128, so the shape keeps its outline and
     * shows half-transparent red.
     */
    public static Drawable tintDrawable(Drawable drawable, @ColorRes int color) {
        if (SystemUtils.hasApiLevel(Build.VERSION_CODES.LOLLIPOP)) {
            if (color > 0) {
                Drawable newDrawable = drawable.getConstantState().newDrawable().mutate();
                int nativeColor = AppConfig.appContext.getResources().getColor(color);
                int alpha = Color.alpha(nativeColor);
                // SRC_ATOP keeps the drawable's own alpha mask and replaces its colors, so an icon
                // becomes a solid silhouette in the tint color.
                newDrawable.setColorFilter(Color.argb(MAX_ALPHA, Color.red(nativeColor), Color.green(nativeColor), Color.blue(nativeColor)), PorterDuff.Mode.SRC_ATOP);
                newDrawable.setAlpha(alpha);
                drawable = newDrawable;
            }
        } else if (color > 0) {
            Drawable oldDrawable = drawable.getConstantState().newDrawable().mutate();
            int nativeColor = AppConfig.appContext.getResources().getColor(color);
            int alpha = Color.alpha(nativeColor);
            // Needs a source with a positive intrinsic width and height, since Bitmap.createBitmap
            // rejects zero or negative sizes.
            Bitmap bitmap = Bitmap.createBitmap(oldDrawable.getIntrinsicWidth(), oldDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            oldDrawable.setColorFilter(Color.argb(MAX_ALPHA, Color.red(nativeColor), Color.green(nativeColor), Color.blue(nativeColor)), PorterDuff.Mode.SRC_ATOP);
            oldDrawable.setAlpha(alpha);
            // Bounds must be set before draw, or the drawable would paint into an empty rectangle.
            oldDrawable.setBounds(0, 0, oldDrawable.getIntrinsicWidth(), oldDrawable.getIntrinsicHeight());
            oldDrawable.draw(canvas);
            drawable = new BitmapDrawable(AppConfig.appContext.getResources(), bitmap);
        }
        return drawable;
    }

    private static Drawable tintDisabledResource(@DrawableRes int drawableResId, @ColorRes int color) {
        return tintDisabled(AppConfig.appContext.getResources().getDrawable(drawableResId), color);
    }

    /**
     * Always returns a new instance, unlike tintDrawable. Alpha is 40 percent of the color's
     * alpha, or of 255 when color is 0 or below: 255 gives 102, and an alpha of 0x80 (128) gives
     * 51 after truncation.
     */
    @NonNull
    static Drawable tintDisabled(Drawable oldDrawable, @ColorRes int color) {
        int colorAlpha;
        int nativeColor;
        Drawable pendingDrawable;
        Bitmap bitmap;
        Canvas canvas;
        Drawable newDrawable;
        if (SystemUtils.hasApiLevel(Build.VERSION_CODES.LOLLIPOP)) {
            newDrawable = oldDrawable.getConstantState().newDrawable().mutate();
            pendingDrawable = newDrawable;
            colorAlpha = MAX_ALPHA;
            if (color > 0) {
                nativeColor = AppConfig.appContext.getResources().getColor(color);
                colorAlpha = Color.alpha(nativeColor);
                pendingDrawable = newDrawable;
                newDrawable.setColorFilter(Color.argb(MAX_ALPHA, Color.red(nativeColor), Color.green(nativeColor), Color.blue(nativeColor)), PorterDuff.Mode.SRC_ATOP);
            }
            // setAlpha replaces any alpha the source already had instead of scaling it, unlike
            // makeDisabled.
            pendingDrawable.setAlpha((int) (((float) colorAlpha) * 0.4f));
        } else {
            pendingDrawable = oldDrawable.getConstantState().newDrawable().mutate();
            colorAlpha = MAX_ALPHA;
            if (color > 0) {
                nativeColor = AppConfig.appContext.getResources().getColor(color);
                colorAlpha = Color.alpha(nativeColor);
                pendingDrawable.setColorFilter(Color.argb(MAX_ALPHA, Color.red(nativeColor), Color.green(nativeColor), Color.blue(nativeColor)), PorterDuff.Mode.SRC_ATOP);
            }
            // The filter, alpha and bounds must all be in place before draw, because the bitmap
            // captures them once and later changes to pendingDrawable do not show.
            bitmap = Bitmap.createBitmap(pendingDrawable.getIntrinsicWidth(), pendingDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            pendingDrawable.setAlpha((int) (((float) colorAlpha) * 0.4f));
            pendingDrawable.setBounds(0, 0, oldDrawable.getIntrinsicWidth(), oldDrawable.getIntrinsicHeight());
            pendingDrawable.draw(canvas);
            newDrawable = new BitmapDrawable(AppConfig.appContext.getResources(), bitmap);
        }
        return newDrawable;
    }

    private static Drawable disabledResource(@DrawableRes int drawableResId) {
        return makeDisabled(AppConfig.appContext.getResources().getDrawable(drawableResId));
    }

    /**
     * Scales the source's current alpha rather than starting from 255, so a drawable at 200 comes
     * out at 80, and no color filter is applied.
     */
    @NonNull
    static Drawable makeDisabled(@NonNull Drawable drawable) {
        if (SystemUtils.hasApiLevel(Build.VERSION_CODES.LOLLIPOP)) {
            Drawable newDrawable = drawable.getConstantState().newDrawable().mutate();
            newDrawable.setAlpha((int) (((float) drawable.getAlpha()) * 0.4f));
            drawable = newDrawable;
        } else {
            Drawable oldDrawable = drawable.getConstantState().newDrawable().mutate();
            Bitmap bitmap = Bitmap.createBitmap(oldDrawable.getIntrinsicWidth(), oldDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            oldDrawable.setAlpha((int) (((float) drawable.getAlpha()) * 0.4f));
            oldDrawable.setBounds(0, 0, oldDrawable.getIntrinsicWidth(), oldDrawable.getIntrinsicHeight());
            oldDrawable.draw(canvas);
            drawable = new BitmapDrawable(AppConfig.appContext.getResources(), bitmap);
        }
        return drawable;
    }

    /**
     * Package-visible because DrawableFactory and RoundRectStateDrawable build on it; the same
     * radius fills all eight corner values.
     */
    static Drawable createRoundRectDrawable(@ColorRes int color, int cornerRadius) {
        int nativeColor = AppConfig.appContext.getResources().getColor(color);
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{(float) cornerRadius, (float) cornerRadius, (float) cornerRadius, (float) cornerRadius, (float) cornerRadius, (float) cornerRadius, (float) cornerRadius, (float) cornerRadius}, null, null));
        Paint paint = shapeDrawable.getPaint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(nativeColor);
        return shapeDrawable;
    }

    private static Drawable createOvalDrawable(@ColorRes int color) {
        int nativeColor = AppConfig.appContext.getResources().getColor(color);
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        Paint paint = shapeDrawable.getPaint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(nativeColor);
        return shapeDrawable;
    }

    private static Drawable createCornerRadiusDrawable(@ColorRes int color, int leftTop, int topRight, int bottomRight, int bottomLeft) {
        int nativeColor = AppConfig.appContext.getResources().getColor(color);
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{(float) leftTop, (float) leftTop, (float) topRight, (float) topRight, (float) bottomRight, (float) bottomRight, (float) bottomLeft, (float) bottomLeft}, null, null));
        Paint paint = shapeDrawable.getPaint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(nativeColor);
        return shapeDrawable;
    }

    private static Drawable createStrokedRoundRect(@ColorRes int color, int width, int radius) {
        int nativeColor = AppConfig.appContext.getResources().getColor(color);
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{(float) radius, (float) radius, (float) radius, (float) radius, (float) radius, (float) radius, (float) radius, (float) radius}, null, null));
        Paint paint = shapeDrawable.getPaint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((float) width);
        paint.setColor(nativeColor);
        return shapeDrawable;
    }

    private static Drawable createStrokedGradient(@ColorRes int color, @ColorRes int solid, int strokeWidth, int radius) {
        int strokeColor = AppConfig.appContext.getResources().getColor(color);
        int solidColor = AppConfig.appContext.getResources().getColor(solid);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(solidColor);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        gradientDrawable.setCornerRadius((float) radius);
        return gradientDrawable;
    }

    private static Drawable createGrayRoundRect(int radius) {
        // The fill comes from the design_color_e2e2e2 resource, the same fill
        // RoundRectStateDrawable uses for its negated-state entry.
        int color = AppConfig.appContext.getResources().getColor(R.color.design_color_e2e2e2);
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{(float) radius, (float) radius, (float) radius, (float) radius, (float) radius, (float) radius, (float) radius, (float) radius}, null, null));
        Paint paint = shapeDrawable.getPaint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return shapeDrawable;
    }

    private static Drawable createLayeredRoundRect(@ColorRes int color, int radius) {
        // LayerDrawable draws in array order, so the design_color_000000_alpha_8 fill sits on top
        // of the base color with the same radius. RoundRectStateDrawable builds the same stack for
        // its overlay set.
        return new LayerDrawable(new Drawable[]{createRoundRectDrawable(color, radius), createRoundRectDrawable(R.color.design_color_000000_alpha_8, radius)});
    }

    private static Drawable createClippedLayer(Drawable mainLayer, Drawable clipLayer) {
        // The clip layer starts at level 0 and stays hidden until setLevel is called on it.
        return new LayerDrawable(new Drawable[]{mainLayer, new ClipDrawable(clipLayer, Gravity.LEFT, 1)});
    }

    /**
     * Runs makeDisabled's bitmap path whatever the API level.
     */
    private static Drawable renderDisabledBitmap(@NonNull Drawable drawable) {
        Drawable oldDrawable = drawable.getConstantState().newDrawable().mutate();
        Bitmap bitmap = Bitmap.createBitmap(oldDrawable.getIntrinsicWidth(), oldDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        oldDrawable.setAlpha((int) (0.4f * ((float) drawable.getAlpha())));
        oldDrawable.setBounds(0, 0, oldDrawable.getIntrinsicWidth(), oldDrawable.getIntrinsicHeight());
        oldDrawable.draw(canvas);
        return new BitmapDrawable(AppConfig.appContext.getResources(), bitmap);
    }

    /**
     * Runs makeDisabled's clone path whatever the API level.
     */
    private static Drawable makeDisabledAlphaCopy(@NonNull Drawable drawable) {
        Drawable oldDrawable = drawable.getConstantState().newDrawable().mutate();
        oldDrawable.setAlpha((int) (0.4f * ((float) drawable.getAlpha())));
        return oldDrawable;
    }

    /**
     * Runs tintDrawable's bitmap path without the API check, and returns the source untouched for
     * color 0 or below.
     */
    private static Drawable tintAsBitmap(@NonNull Drawable drawable, @ColorRes int color) {
        if (color > 0) {
            Drawable oldDrawable = drawable.getConstantState().newDrawable().mutate();
            int nativeColor = AppConfig.appContext.getResources().getColor(color);
            int alpha = Color.alpha(nativeColor);
            Bitmap bitmap = Bitmap.createBitmap(oldDrawable.getIntrinsicWidth(), oldDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            oldDrawable.setColorFilter(Color.argb(MAX_ALPHA, Color.red(nativeColor), Color.green(nativeColor), Color.blue(nativeColor)), PorterDuff.Mode.SRC_ATOP);
            oldDrawable.setAlpha(alpha);
            oldDrawable.setBounds(0, 0, oldDrawable.getIntrinsicWidth(), oldDrawable.getIntrinsicHeight());
            oldDrawable.draw(canvas);
            drawable = new BitmapDrawable(AppConfig.appContext.getResources(), bitmap);
        }
        return drawable;
    }

    /**
     * Runs tintDrawable's clone path without the API check; for color 0 or below it returns the
     * same instance, not a copy.
     */
    private static Drawable tintCopy(@NonNull Drawable drawable, @ColorRes int color) {
        if (color > 0) {
            drawable = drawable.getConstantState().newDrawable().mutate();
            int nativeColor = AppConfig.appContext.getResources().getColor(color);
            int alpha = Color.alpha(nativeColor);
            drawable.setColorFilter(Color.argb(MAX_ALPHA, Color.red(nativeColor), Color.green(nativeColor), Color.blue(nativeColor)), PorterDuff.Mode.SRC_ATOP);
            drawable.setAlpha(alpha);
        }
        return drawable;
    }

    /**
     * Always renders to a bitmap, following tintDisabled's alpha rule: 40 percent of the color's
     * alpha, or of 255 without a color.
     */
    private static Drawable tintDisabledBitmap(@NonNull Drawable drawable, @ColorRes int color) {
        Drawable oldDrawable = drawable.getConstantState().newDrawable().mutate();
        int colorAlpha;
        if (color > 0) {
            int nativeColor = AppConfig.appContext.getResources().getColor(color);
            colorAlpha = Color.alpha(nativeColor);
            oldDrawable.setColorFilter(Color.argb(MAX_ALPHA, Color.red(nativeColor), Color.green(nativeColor), Color.blue(nativeColor)), PorterDuff.Mode.SRC_ATOP);
        } else {
            colorAlpha = MAX_ALPHA;
        }
        Bitmap bitmap = Bitmap.createBitmap(oldDrawable.getIntrinsicWidth(), oldDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        oldDrawable.setAlpha((int) (((float) colorAlpha) * 0.4f));
        // Bounds here come from the original drawable's intrinsic size, while the bitmap above is
        // sized from the clone.
        oldDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        oldDrawable.draw(canvas);
        return new BitmapDrawable(AppConfig.appContext.getResources(), bitmap);
    }

    /**
     * A clone-only version of tintDisabled; here color is reused to hold the resolved ARGB value
     * and nativeColor holds its alpha.
     */
    private static Drawable tintDisabledCopy(@NonNull Drawable drawable, @ColorRes int color) {
        Drawable oldDrawable = drawable.getConstantState().newDrawable().mutate();
        int nativeColor = MAX_ALPHA;
        Drawable tinted;
        if (color > 0) {
            color = AppConfig.appContext.getResources().getColor(color);
            nativeColor = Color.alpha(color);
            oldDrawable.setColorFilter(Color.argb(MAX_ALPHA, Color.red(color), Color.green(color), Color.blue(color)), PorterDuff.Mode.SRC_ATOP);
            oldDrawable.setAlpha((int) (((float) nativeColor) * 0.4f));
            tinted = oldDrawable;
        } else {
            oldDrawable.setAlpha((int) (((float) nativeColor) * 0.4f));
            tinted = oldDrawable;
        }
        return tinted;
    }
}
