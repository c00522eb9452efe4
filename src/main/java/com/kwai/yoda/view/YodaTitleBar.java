package com.kwai.yoda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.kwai.yoda.models.ButtonParams;

/**
 * Base for title bars that host one title view and button views keyed by ButtonParams.PositionId.
 * Subclasses decide placement; callers only hand over views.
 */
public abstract class YodaTitleBar extends RelativeLayout {
    public YodaTitleBar(Context context) {
        super(context);
    }

    public YodaTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YodaTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setPageTitle(View view);

    /**
     * Sets a button.
     *
     * @param positionId the position of the button
     * @param buttonView a view acting as a button
     */
    public abstract void setButton(ButtonParams.PositionId positionId, View buttonView);

    /**
     * Hides the given button.
     *
     * @param buttonView the button view to hide
     */
    public abstract void hideButton(View buttonView);
}
