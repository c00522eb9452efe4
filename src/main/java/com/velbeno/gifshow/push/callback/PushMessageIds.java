/*
 * Helpers that read a message's push id and derive a hash from the handler's message id.
 */
package com.velbeno.gifshow.push.callback;

import android.text.TextUtils;

import com.velbeno.gifshow.push.model.PushMessageData;

public abstract class PushMessageIds {

    /**
     * @return 默认false
     */
    private static boolean shouldCheckId() {
        return false;
    }

    private static void clearMessageIds() {

    }

    /**
     * 消息携带的pushId
     */
    public static String getPushId(PushMessageData data) {
        return data.mPushId;
    }

    /**
     * Throws IllegalArgumentException for a null or empty id. Otherwise returns String.hashCode,
     * so "abc" gives 96354.
     */
    public static int getMessageHashCode(PushMessageHandler handler, PushMessageData data) {
        String messageId = handler.getMessageId(data);
        if (TextUtils.isEmpty(messageId)) {
            throw new IllegalArgumentException("push msg id cannot be null or empty");
        }
        return messageId.hashCode();
    }
}
