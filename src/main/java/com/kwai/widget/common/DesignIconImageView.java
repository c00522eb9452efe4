/*
 * Image view that tints the image set from XML, once, during construction. The color resource
 * comes from the di_color attribute, and the tinting is done by DrawableUtils.tintDrawable. Images
 * set later through setDrawable are set unchanged. setTintedDrawable tints a drawable resource
 * through DrawableFactory.tintResource before setting it.
 */
package com.kwai.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.velbeno.gifshow.drawable.DrawableFactory;
import com.velbeno.gifshow.drawable.DrawableUtils;

/**
 * 新设计的 icon,支持满色，使用setDrawable设置新 icon
 */
public class DesignIconImageView extends AppCompatImageView {
    public DesignIconImageView(Context context) {
        super(context);
        applyAttributes(context, null, 0);
    }

    public DesignIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    public DesignIconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DesignIconImageView, defStyleAttr, 0);
        // 0 when di_color is absent, and that value is passed on as is.
        int colorResId = ta.getResourceId(R.styleable.DesignIconImageView_di_color, 0);
        // Only an image already set by the superclass constructor, for example from android:src,
        // is tinted.
        if (getDrawable() != null) {
            Drawable drawable = DrawableUtils.tintDrawable(getDrawable(), colorResId);
            setImageDrawable(drawable);
        }
        // Recycled after use, as TypedArray requires.
        ta.recycle();
    }

    public void setDrawable(Drawable bg) {
        setImageDrawable(bg);
    }

    /**
     * Tints first, then goes through setDrawable, so any override of setDrawable also sees this
     * path.
     */
    public final void setTintedDrawable(@DrawableRes int bgResId, @ColorRes int color) {
        setDrawable(DrawableFactory.tintResource(bgResId, color));
    }
}
