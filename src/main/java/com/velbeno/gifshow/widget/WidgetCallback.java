package com.velbeno.gifshow.widget;

/**
 * The listener that KwaiRadioGroup tells when its visibility changes; anything other than VISIBLE
 * counts as hidden.
 */
public interface WidgetCallback {
    void onVisibilityChanged(boolean visible);
}
