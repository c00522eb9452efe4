package com.kwai.imsdk.internal;

import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Deferred delete of each message in the list, through the message client of the owner's
 * sub-business. Emits true only when every message was deleted; the first failure that throws
 * ends the batch with that error.
 */
public final class DeleteMessagesCallable implements Callable<Boolean> {
    final ImManagerInternal owner;
    final List<BaseMessage> messages;

    public DeleteMessagesCallable(ImManagerInternal owner, List<BaseMessage> messages) {
        this.owner = owner;
        this.messages = messages;
    }

    @Override
    public final Boolean call() throws Exception {
        MessageClient client = MessageClient.getInstance(owner.mSubBiz);
        boolean deleted = true;
        for (BaseMessage message : messages) {
            deleted = client.deleteMessage(message.getTarget(), message.getTargetType(), message.getClientSeq()) && deleted;
        }
        return deleted;
    }
}
