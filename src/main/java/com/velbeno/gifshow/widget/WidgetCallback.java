package com.velbeno.gifshow.widget;

/**
 * The listener that KwaiRadioGroup keeps for changes of its visibility; the group calls nothing on
 * it.
 */
public interface WidgetCallback {
}
