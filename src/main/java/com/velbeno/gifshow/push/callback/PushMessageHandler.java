/*
 * Host-supplied per-message logic: the notification id, the message id used for duplicate checks
 * and the tap intent, plus an enable switch and an init hook.
 */
package com.velbeno.gifshow.push.callback;

import android.content.Intent;

import com.velbeno.gifshow.push.model.PushMessageData;

/**
 * 消息业务回调
 */
public interface PushMessageHandler<T extends PushMessageData> {

    int getNotificationId(T data);
    
    String getMessageId(T data);
    
    Intent buildIntent(T data);

    boolean isMessageEnabled();

    void onMessageInit();
}
