/*
 * Swipe-dismiss layout that hides the soft keyboard for its window whenever a touch event reaches
 * its own onTouchEvent. It then passes the event to the inherited SwipeDismissLayout handling and
 * returns that result unchanged.
 */
package com.kwai.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

/**
 * 支持点击任意区域都收起软键盘
 */
public class HideSoftInputSwipeDismissLayout extends SwipeDismissLayout {

    public HideSoftInputSwipeDismissLayout(Context context) {
        super(context);
    }

    public HideSoftInputSwipeDismissLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HideSoftInputSwipeDismissLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HideSoftInputSwipeDismissLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs for every event of a gesture, with flags 0, before the swipe handling sees the
        // event.
        imm.hideSoftInputFromWindow(getWindowToken(), 0); //隐藏键盘
        return super.onTouchEvent(ev);
    }
}
