/*
 * Text view whose isSelected always returns true, so TextView behaviour that checks selection,
 * such as marquee scrolling, runs without the view ever being selected.
 */
package com.kuaishou.solar.video.detail.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public final class UnselectableTextView extends AppCompatTextView {

    private UnselectableTextView(Context context) {
        super(context);
    }

    private UnselectableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private UnselectableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the getter is overridden; setSelected still changes the stored state, but isSelected
     * never reports it.
     */
    @Override
    public final boolean isSelected() {
        return true;
    }
}
