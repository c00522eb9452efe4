/*
 * Receives either the raw string result or the error of an upgrade request, both on the UI thread.
 */
package com.velbeno.upgrade.download;

import android.support.annotation.UiThread;

public interface UpgradeCallback {

    @UiThread
    void onSuccess(String result);

    @UiThread
    void onError(Throwable e);
}
