/*
 * A View that only carries tab settings: its constructor reads the text, icon and layout resource
 * from XML attributes into public final fields for other code to read.
 */
package com.kwai.widget.common.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.kwai.widget.common.WidgetRes;

public class XTabItem extends View {

    public final CharSequence mText;
    public final Drawable mIcon;
    public final int layoutResId;

    public XTabItem(Context context) {
        this(context, null);
    }

    public XTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, WidgetRes.Styleable.XTabItem, 0, 0);
        mText = a.getText(WidgetRes.Styleable.XTabItem_android_text);
        mIcon = a.getDrawable(WidgetRes.Styleable.XTabItem_android_icon);
        // Missing attributes leave mText and mIcon null and layoutResId 0.
        layoutResId = a.getResourceId(WidgetRes.Styleable.XTabItem_android_layout, 0);
        // Hands the TypedArray back to the framework; it must not be read after this.
        a.recycle();
    }
}
