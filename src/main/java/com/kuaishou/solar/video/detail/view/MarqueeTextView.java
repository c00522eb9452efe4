/*
 * Text view that always reports itself as selected. A TextView with marquee ellipsizing scrolls
 * only while selected or focused, so overriding isSelected keeps the marquee running without
 * focus.
 */
package com.kuaishou.solar.video.detail.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignores any setSelected call for this check, so the view always counts as selected.
     */
    @Override
    public boolean isSelected() {
        return true;
    }
}
