/*
 * Implements MessageStatusListener by writing each send success, failure and upload progress event
 * to the debug log through AppLog, without changing the message.
 */
package com.kwai.imsdk.internal.util;

import android.support.annotation.Nullable;

import com.kwai.imsdk.MessageStatusListener;
import com.kwai.imsdk.msg.BaseMessage;

public final class MessageSendLogger implements MessageStatusListener {
    @Override
    public void onSuccess(BaseMessage message) {
        AppLog.logDebug("onSendSuccess:" + message);
    }

    @Override
    public void onFail(@Nullable BaseMessage message, int errorCode, String errorMsg) {
        // Code and message are joined with no separator, so code 5 with "timeout" logs as
        // "5timeout".
        AppLog.logDebug("onSendFailed:" + message + ", error:" + errorCode + errorMsg);
    }

    @Override
    public void onProgress(BaseMessage uploadingMessage, float progress) {
        AppLog.logDebug("onUploadProgress:" + uploadingMessage + ", progress:" + progress);
    }
}
