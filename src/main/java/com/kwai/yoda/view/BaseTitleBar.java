/*
 * Abstract RelativeLayout for a title bar: its three constructors pass straight through to the
 * layout, and subclasses decide how a title view is shown and how button views are placed by
 * position or hidden.
 */
package com.kwai.yoda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.kwai.yoda.models.ButtonParams;

public abstract class BaseTitleBar extends RelativeLayout {

    public BaseTitleBar(Context context) {
        super(context);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setPageTitle(View view);

    public abstract void addButton(ButtonParams.PositionId position, View view);

    public abstract void hideButton(View button);
}
