package com.kwai.imsdk;

/**
 * Callback the app hands to IMManager's login; the SDK keeps the latest one in
 * ImManagerInternal.loginCallback and asks it for the account again when it has to log in again.
 */
public interface LoginCallback {
    void requestAuthInfo(AuthListener listener);
}
