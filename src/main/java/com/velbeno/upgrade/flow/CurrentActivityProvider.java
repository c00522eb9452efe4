package com.velbeno.upgrade.flow;

import android.app.Activity;

/**
 * Tells the upgrade which activity is in front, to show its dialogs over.
 */
public interface CurrentActivityProvider {
    Activity getCurrentActivity();
}
