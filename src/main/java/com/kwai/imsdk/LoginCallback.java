package com.kwai.imsdk;

/**
 * Callback the app hands to IMManager's login; the SDK keeps the latest one in
 * ImManagerInternal.loginCallback and calls back nothing on it.
 */
public interface LoginCallback {
}
