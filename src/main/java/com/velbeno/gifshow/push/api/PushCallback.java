/*
 * Callbacks for push init, start and stop, plus a nested callback that reports a failed
 * registration or a successful one with its response.
 */
package com.velbeno.gifshow.push.api;

import com.velbeno.gifshow.push.model.PushRegisterResponse;

public interface PushCallback {
    void onPushInit();

    void onPushStart();

    void onPushStop();

    interface RegisterCallback {
        void onRegisterError();

        void onRegistered(PushRegisterResponse result);
    }
}
