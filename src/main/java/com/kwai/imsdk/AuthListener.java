package com.kwai.imsdk;

/**
 * Listener through which the app answers a re-login request (RetryListener): with the account to
 * log in with, or with a logout.
 */
public interface AuthListener {
    void onAuthInfo(AuthInfo info);

    void onLogout();
}
