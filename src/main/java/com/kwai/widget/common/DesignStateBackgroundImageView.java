/*
 * Image view that gives itself a rounded state background. The background is built by
 * DrawableFactory.createRoundRectState from the di_bgColor color and the di_bgRadius radius, which
 * defaults to 1000. It is built only at construction and only when an image was already set, for
 * example from XML; without an image the attributes are read and dropped. setBgDrawable takes
 * either a ready drawable or a color resource, and the color path always uses radius 1000.
 */
package com.kwai.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.velbeno.gifshow.drawable.DrawableFactory;

/**
 * 新设计规范的背景圆角 image view
 */
public class DesignStateBackgroundImageView extends AppCompatImageView {
    public DesignStateBackgroundImageView(Context context) {
        super(context);
        applyAttributes(context, null, 0);
    }

    public DesignStateBackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    public DesignStateBackgroundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DesignStateBackgroundImageView, defStyleAttr, 0);
        int normalResId = ta.getResourceId(R.styleable.DesignStateBackgroundImageView_di_bgColor, 0);
        // Read with getInt as a plain integer, with no unit conversion; 1000 when the attribute is
        // absent.
        int radius = ta.getInt(R.styleable.DesignStateBackgroundImageView_di_bgRadius, 1000);
        // The check is on the image, not the color, so a view with a color but no image gets no
        // background.
        if (getDrawable() != null) {
            Drawable drawable = DrawableFactory.createRoundRectState(normalResId, radius);
            setBackground(drawable);
        }
        ta.recycle();
    }

    public void setBgDrawable(Drawable bg) {
        setBackground(bg);
    }

    /**
     * 单个颜色（正常状态）的圆角背景
     */
    public void setBgDrawable(@ColorRes int colorRes) {
        // Radius is fixed at 1000 regardless of di_bgRadius.
        setBgDrawable(DrawableFactory.createRoundRectState(colorRes, 1000));
    }

    /**
     * Gives the same result as setBgDrawable(int), but it is private.
     */
    private void setBgColorResDrawable(@ColorRes int colorRes) {
        setBgDrawable(DrawableFactory.createRoundRectState(colorRes, 1000));
    }
}
