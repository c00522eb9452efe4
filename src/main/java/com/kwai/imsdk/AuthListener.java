package com.kwai.imsdk;

/**
 * Listener through which the app answers a re-login request (RetryListener); the SDK calls back
 * nothing on it.
 */
public interface AuthListener {
}
