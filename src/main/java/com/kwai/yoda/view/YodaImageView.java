/*
 * Image view that shows its state through opacity: fully opaque normally, dimmed to 0.4 while
 * pressed if clickable, and held at 0.4 whenever it is disabled.
 */
package com.kwai.yoda.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

public final class YodaImageView extends AppCompatImageView {

    private float enabledAlpha = 1;
    private float disabledAlpha = 0.4f;

    public YodaImageView(Context context) {
        super(context);
    }

    @Override
    public final void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // The disabled state wins, so pressing a disabled view never restores full opacity.
        if (isEnabled()) {
            setAlpha(pressed && isClickable() ? disabledAlpha : enabledAlpha);
        } else {
            setAlpha(disabledAlpha);
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? enabledAlpha : disabledAlpha);
    }
}
