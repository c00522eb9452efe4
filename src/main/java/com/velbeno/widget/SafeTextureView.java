/*
 * A TextureView whose only change is in detach from the window. Any Throwable thrown by the
 * superclass detach is caught and its stack trace printed, and no exception reaches the caller.
 */
package com.velbeno.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Catches any exceptions thrown when calling onDetachedFromWindow.
 */
@TargetApi(14)
public class SafeTextureView extends TextureView {

    public SafeTextureView(Context context) {
        super(context);
    }

    public SafeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Private and marked for API 21, so only the three public constructors are available to
     * callers.
     */
    @TargetApi(21)
    private SafeTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Throwable e) {
            // Swallowing the error means the superclass detach work after the throw point is not
            // retried.
            e.printStackTrace();
        }
    }
}
