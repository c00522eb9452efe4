/*
 * Callbacks the push SDK expects from the host: registering a device for a channel and hardware
 * id, reporting a received message, and reporting its handling status.
 */
package com.velbeno.gifshow.push.callback;

import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.model.PushMessageData;
import com.velbeno.gifshow.push.model.PushRegisterResponse;

/**
 * 推送sdk回调接口
 */
public interface PushCallback {

    void registerDevice(PushChannel channel, String hardwareId, PushRegisterListener listener);
    
    void reportMessage(PushChannel channel, PushMessageData data);
    
    void reportMessageResult(PushChannel channel, PushMessageData data, String status, boolean backgroundNotifyEnabled);

    /**
     * Receives the asynchronous registration outcome, with a response on success and no data on
     * failure.
     */
    interface PushRegisterListener {
        void onRegisterSuccess(PushRegisterResponse result);
        void onRegisterFailed();
    }
}
