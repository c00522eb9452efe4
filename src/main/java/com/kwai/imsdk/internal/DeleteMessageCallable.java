package com.kwai.imsdk.internal;

import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.concurrent.Callable;

/**
 * Deferred delete of one message, found by its target and client seq, through the message client
 * of the owner's sub-business. Emits whether it was deleted.
 */
public final class DeleteMessageCallable implements Callable<Boolean> {
    final ImManagerInternal owner;
    final BaseMessage message;

    public DeleteMessageCallable(ImManagerInternal owner, BaseMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final Boolean call() throws Exception {
        return MessageClient.getInstance(owner.mSubBiz)
                .deleteMessage(message.getTarget(), message.getTargetType(), message.getClientSeq());
    }
}
