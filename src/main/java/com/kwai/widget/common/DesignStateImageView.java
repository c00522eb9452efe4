/*
 * Image view whose image becomes a state drawable built by DrawableFactory. At construction, an
 * image already set from XML is wrapped by createButtonState using the di_NormalColor and
 * di_SelectedColor colors and the di_Disable flag. Later images come through the setDrawable
 * overloads. A ready drawable is set unchanged, and a drawable resource goes through
 * createDefaultButtonState. setTintedDrawable passes one color with 0 as the second.
 * setSelectorDrawable builds its own StateListDrawable with one image for unselected and one for
 * selected.
 */
package com.kwai.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.velbeno.gifshow.drawable.DrawableFactory;

/**
 * 新设计的 icon,支持双色互斥，使用setDrawable设置新 icon
 */
public class DesignStateImageView extends AppCompatImageView {

    public DesignStateImageView(Context context) {
        super(context);
        applyAttributes(context, null, 0);
    }

    public DesignStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    public DesignStateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DesignStateImageView, defStyleAttr, 0);
        // Both color ids are 0 when their attributes are missing.
        int normalResId = ta.getResourceId(R.styleable.DesignStateImageView_di_NormalColor, 0);
        int selectedResId = ta.getResourceId(R.styleable.DesignStateImageView_di_SelectedColor, 0);
        // Defaults to true when di_Disable is absent.
        boolean disable = ta.getBoolean(R.styleable.DesignStateImageView_di_Disable, true);
        // Only an image present after the superclass constructor is wrapped; otherwise the
        // attributes are discarded.
        if (getDrawable() != null) {
            Drawable drawable = DrawableFactory.createButtonState(getDrawable(), normalResId, selectedResId, disable);
            setImageDrawable(drawable);
        }
        ta.recycle();
    }

    public void setDrawable(Drawable bg) {
        setImageDrawable(bg);
    }

    /**
     * Overload on an int: a drawable resource id goes through createDefaultButtonState, while the
     * Drawable overload sets its argument unchanged.
     */
    public void setDrawable(@DrawableRes int bgResId) {
        setImageDrawable(DrawableFactory.createDefaultButtonState(bgResId));
    }

    /**
     * 单个颜色，lighter 设为 0
     */
    public final void setTintedDrawable(@DrawableRes int bgResId, @ColorRes int color) {
        setDrawable(DrawableFactory.createButtonState(bgResId, color, 0));
    }

    /**
     * Passes both colors through to createButtonState and sets the result with setDrawable.
     */
    private void setStateTintedDrawable(@DrawableRes int bgResId, @ColorRes int normal, @ColorRes int lighter) {
        setDrawable(DrawableFactory.createButtonState(bgResId, normal, lighter));
    }

    /**
     * 未选中与选中状态各用一张图
     */
    private void setSelectorDrawable(@DrawableRes int normal, @DrawableRes int lighter) {
        StateListDrawable drawable = new StateListDrawable();
        // The two entries are mutually exclusive, so every state set matches exactly one of them.
        // Both images go through tintResource with color 0.
        drawable.addState(new int[]{-android.R.attr.state_selected}, DrawableFactory.tintResource(normal, 0));
        drawable.addState(new int[]{android.R.attr.state_selected}, DrawableFactory.tintResource(lighter, 0));
        setDrawable(drawable);
    }

}
