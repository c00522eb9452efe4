/*
 * Image view that shows touch and enabled state through opacity: full alpha normally, and 0.4
 * alpha while pressed and clickable or while disabled.
 */
package com.kwai.yoda.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

public final class PressableImageView extends AppCompatImageView {

    private float normalAlpha = 1f;
    private float pressedAlpha = 0.4f;

    public PressableImageView(Context context) {
        super(context);
    }

    @Override
    public final void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (isEnabled()) {
            setAlpha(pressed && isClickable() ? pressedAlpha : normalAlpha);
        } else {
            // A disabled view stays dimmed even when a press ends, so it matches the alpha that
            // setEnabled(false) applied.
            setAlpha(pressedAlpha);
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? normalAlpha : pressedAlpha);
    }
}
