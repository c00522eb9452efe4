/*
 * Callback reporting whether a login attempt succeeded or failed.
 */
package com.kuaishou.solar.arouter.callback;

public interface LoginCallback {
    void onSuccess();

    void onFailure();
}
