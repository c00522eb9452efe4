/*
 * MessageConverter that accepts conversations with target type 0, 4 or 6 and passes both entity
 * and record conversion to MessageFactory2.createMessage.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.internal.conversation.Conversation;
import com.kwai.imsdk.internal.conversation.MessageEntity;
import com.kwai.imsdk.internal.conversation.MessageRecord;
import com.kwai.imsdk.msg.BaseMessage;

public final class MessageFactory implements MessageConverter {


    @Override
    public final boolean canHandle(Conversation conversation) {
        // A null conversation yields false, and any other target type, such as 1, is rejected.
        return conversation != null &&
                (conversation.getTargetType() == 0 || conversation.getTargetType() == 4 || conversation.getTargetType() == 6);
    }

    @Override
    public final BaseMessage toMessage(MessageEntity messageEntity) {
        return MessageFactory2.createMessage(messageEntity);
    }

    @Override
    public final BaseMessage toMessage(MessageRecord messageRecord) {
        return MessageFactory2.createMessage(messageRecord);
    }

}
