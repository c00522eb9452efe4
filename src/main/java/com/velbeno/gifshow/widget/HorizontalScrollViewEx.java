/*
 * A HorizontalScrollView that stores a caller-supplied OnScrollListener through a setter, while
 * onScrollChanged defers to the platform implementation without further work.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewEx extends HorizontalScrollView {
    private OnScrollListener mOnScrollListener;

    public HorizontalScrollViewEx(Context context) {
        super(context);
    }

    public HorizontalScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }


    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }


    /**
     * The callback carries no offsets, so a listener that needs the position reads getScrollX from
     * the view.
     */
    public interface OnScrollListener {
        void onScrolled();
    }
}
