package com.kwai.imsdk;

import com.kwai.imsdk.msg.BaseMessage;

import java.util.List;

/** Receives the messages of a conversation that were added or changed, with the kind of change. */
public interface MessageBatchListener {
    void onMessages(int changedType, List<BaseMessage> messages);
}
