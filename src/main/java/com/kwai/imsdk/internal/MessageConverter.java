/*
 * Contract for turning stored message entities or records into BaseMessage objects, with canHandle
 * telling callers whether a converter applies to a conversation.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.internal.conversation.Conversation;
import com.kwai.imsdk.internal.conversation.MessageEntity;
import com.kwai.imsdk.internal.conversation.MessageRecord;
import com.kwai.imsdk.msg.BaseMessage;

public interface MessageConverter {
    boolean canHandle(Conversation conversation);

    BaseMessage toMessage(MessageEntity messageEntity);

    BaseMessage toMessage(MessageRecord messageRecord);
}
