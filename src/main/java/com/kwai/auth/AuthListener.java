/*
 * Callback contract for an auth attempt: success with a response, an error with a code and
 * message, or a cancel.
 */
package com.kwai.auth;

import android.support.annotation.NonNull;

import com.kwai.auth.config.AuthResponse;

public interface AuthListener {

    void onSuccess(@NonNull AuthResponse response);

    void onError(String error, int code, String message);

    void onCancel();
}
