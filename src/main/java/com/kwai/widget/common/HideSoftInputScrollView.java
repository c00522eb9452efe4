/*
 * Scroll view that asks the input method manager to hide the soft keyboard for its window each
 * time a touch event reaches its own onTouchEvent, then scrolls as usual. Touches that a child
 * consumes without this view intercepting them never reach this method, so they do not trigger it.
 */
package com.kwai.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

/**
 * 支持点击任意区域都 收起软键盘
 */
public class HideSoftInputScrollView extends ScrollView {
    public HideSoftInputScrollView(Context context) {
        super(context);
    }

    public HideSoftInputScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HideSoftInputScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HideSoftInputScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs for every event of a gesture, down, move and up alike, before the scroll handling.
        // The flags are 0.
        imm.hideSoftInputFromWindow(getWindowToken(), 0); //隐藏键盘
        return super.onTouchEvent(ev);
    }
}
