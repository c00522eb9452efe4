/*
 * Defines a single refresh callback that implementers receive on the UI thread.
 */
package com.velbeno.upgrade.flow;

import android.support.annotation.UiThread;

public interface UpdateCallback {
    @UiThread
    void refresh();
}
