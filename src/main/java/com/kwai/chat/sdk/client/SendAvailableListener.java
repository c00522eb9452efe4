/*
 * Subclasses must handle send-availability changes; handling updates is optional.
 */
package com.kwai.chat.sdk.client;

public abstract class SendAvailableListener {
    public abstract void onSendAvailableStateChanged(boolean canSend);

    public void onSendAvailableStateUpdated(boolean canSend) {
        //默认不处理
    }
}
