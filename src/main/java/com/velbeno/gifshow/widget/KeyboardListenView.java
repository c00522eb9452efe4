/*
 * Detects the soft keyboard from layout changes: the view remembers the largest bottom edge it has
 * been laid out with and treats a smaller one as the keyboard taking space. onLayout updates
 * keyboardHeight and the showing flag and notifies the registered OnKbdStateChangeListener.
 * attachToActivity adds such a view at index 0 of an activity's decor view, filling it, and the
 * view lays out no children.
 */
package com.velbeno.gifshow.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通过布局高度的变化判断软键盘是否弹出
 */
@Deprecated
public class KeyboardListenView extends ViewGroup {

    /**
     * Largest bottom coordinate seen so far; the first layout sets it.
     */
    private int mHeight;
    private boolean keyboardShowing;
    private boolean initialized;
    private int keyboardHeight;

    /**
     * Throws IllegalArgumentException when the activity has no window or decor view, or when the
     * decor view is not a ViewGroup.
     */
    private static KeyboardListenView attachToActivity(Activity activity) {
        if (activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            throw new IllegalArgumentException("activity must has decorview");
        }

        View decorView = activity.getWindow().getDecorView();
        if (!(decorView instanceof ViewGroup)) {
            throw new IllegalArgumentException("activity decorview must be a viewgroup");
        }

        KeyboardListenView view = new KeyboardListenView(activity);
        ((ViewGroup) decorView).addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public KeyboardListenView(Context context) {
        super(context);
    }

    public KeyboardListenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnkbdStateChangeListener(OnKbdStateChangeListener listener) {
        stateChangeListener = listener;
    }

    private OnKbdStateChangeListener stateChangeListener;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!initialized) {
            initialized = true;
            mHeight = b;
        } else {
            mHeight = mHeight < b ? b : mHeight;
        }
        // Only changed layouts are checked. A bottom of 1100 against a remembered 1920 gives a
        // keyboard height of 820 and a notification. This fires on every changed layout shorter
        // than the maximum, even while the keyboard is already marked as showing.
        if (changed) {
            if (mHeight > b) {
                keyboardHeight = Math.abs(mHeight - b);
                keyboardShowing = true;
                if (stateChangeListener != null) {
                    stateChangeListener.onKeyboardStateChanged();
                }
            }
            // Returning to the full height clears the flag and notifies once; keyboardHeight keeps
            // its last value.
            if (keyboardShowing && mHeight == b) {
                keyboardShowing = false;
                if (stateChangeListener != null) {
                    stateChangeListener.onKeyboardStateChanged();
                }
            }
        }

    }

    private boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public interface OnKbdStateChangeListener {
        void onKeyboardStateChanged();
    }


}
