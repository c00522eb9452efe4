package com.kwai.imsdk;

import com.kwai.imsdk.msg.BaseMessage;

/** Progress and outcome of sending a message (KwaiChatManager.SendMsgObserver). */
public interface MessageStatusListener {
    /** Upload progress of a file message, in percent. */
    void onProgress(BaseMessage uploadingMessage, float progress);

    void onSuccess(BaseMessage message);

    void onFail(BaseMessage message, int errorCode, String errorMessage);
}
