/*
 * Reports soft keyboard visibility by watching the height of the window's visible display frame on
 * every global layout pass. register builds a helper that attaches a layout listener to the
 * activity's content root. checkVisibility then compares each height with the last one, treating a
 * shrink as the keyboard appearing and a growth as it disappearing.
 */
package com.velbeno.utility;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public final class SoftKeyboardHelper {

    SoftKeyboardListener listener;

    public static interface SoftKeyboardListener {

        void onKeyboardShown();

        void onKeyboardHidden();
    }

    private static void register(Activity activity, SoftKeyboardListener listener) {
        new SoftKeyboardHelper(activity, listener);
    }

    View contentView;

    private SoftKeyboardHelper(Activity activity, SoftKeyboardListener listener) {
        this.listener = listener;
        ViewGroup vg = (ViewGroup) activity.findViewById(android.R.id.content);
        // The content container must already hold a child, meaning setContentView has run;
        // otherwise contentView is null.
        contentView = vg.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkVisibility();
            }
        });
    }

    int previousHeight;

    private void checkVisibility() {
        int currentHeight = getVisibleHeight();
        // previousHeight starts at 0, so the first pass with a positive height reports hidden and
        // sets the baseline. Example: a drop from 1920 to 1100 calls onKeyboardShown, and the
        // return to 1920 calls onKeyboardHidden. Any other resize fires too, and with no listener
        // the height is not recorded.
        if (listener != null && currentHeight != previousHeight) {
            if (currentHeight < previousHeight) {
                listener.onKeyboardShown();
            } else {
                listener.onKeyboardHidden();
            }
            previousHeight = currentHeight;
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

}
