package com.kwai.imsdk;

import com.kwai.imsdk.internal.conversation.MessageRecord;
import com.kwai.imsdk.msg.BaseMessage;

/** Builds the app's own message types (custom types above 999) from a stored record. */
public interface MessageFactory {
    BaseMessage createMessage(MessageRecord record);
}
