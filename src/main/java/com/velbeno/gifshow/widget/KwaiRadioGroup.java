/*
 * RadioGroup that can take all touch events away from its children and reports its own visibility
 * changes to a WidgetCallback.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioGroup;

public class KwaiRadioGroup extends RadioGroup {

    public KwaiRadioGroup(Context context) {
        super(context);
    }

    public KwaiRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    boolean interceptTouch;
    WidgetCallback visibilityChangeListener;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While interceptTouch is true, every touch is intercepted, so the children receive none.
        return interceptTouch || super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setVisibility(int visibility) {
        int oldVisibility = getVisibility();
        super.setVisibility(visibility);
        // Fires only when the value actually changes, passing true only for VISIBLE; a change
        // between INVISIBLE and GONE reports false.
        if (visibility != oldVisibility && visibilityChangeListener != null) {
            visibilityChangeListener.onVisibilityChanged(visibility == VISIBLE);
        }
    }

    public void setInterceptTouchEvent(boolean intercept) {
        interceptTouch = intercept;
    }

    public void setOnVisibilityChangeListener(WidgetCallback listener) {
        visibilityChangeListener = listener;
    }

}
