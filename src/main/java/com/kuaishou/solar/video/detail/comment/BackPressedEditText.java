/*
 * Gives the Back key to a registered listener before the input method handles it. onKeyPreIme runs
 * ahead of the keyboard, so with a listener set, Back never reaches the keyboard or the default
 * handling. Without a listener, the key goes to the base class as usual.
 */
package com.kuaishou.solar.video.detail.comment;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

public final class BackPressedEditText extends AppCompatEditText {

    /**
     * The only link to the outside: when null, onKeyPreIme passes Back to the base class.
     */
    private OnBackPressedListener onBackPressedListener;

    public BackPressedEditText(Context context) {
        super(context);
    }

    public BackPressedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean retValue;
        // Both the down and the up event are consumed, but only the up event calls the listener.
        // Without a listener, Back gets default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && onBackPressedListener != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressedListener.onBackPressed();
            }
            retValue = true;
        } else {
            retValue = super.onKeyPreIme(keyCode, event);
        }
        return retValue;
    }

    /**
     * Replaces any earlier listener; passing null brings back default Back handling.
     */
    public final void setOnBackPressedListener(OnBackPressedListener listener) {
        this.onBackPressedListener = listener;
    }

    /**
     * Called once per Back press, on the key-up event only.
     */
    public interface OnBackPressedListener {
        void onBackPressed();
    }
}
