package com.kwai.chat.kwailink.client;

/**
 * Receives push-notifier data: log upload requests and other actions.
 */
public interface PushNotifierListener {
    void onUploadLog(String data);

    void onOtherPushNotifierData(String action, String data);
}
