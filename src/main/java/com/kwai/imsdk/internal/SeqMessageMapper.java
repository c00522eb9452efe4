/*
 * Ignores its input and loads the messages of the request's target whose "seq" column matches the
 * stored list, through the MessageClient for the manager's mSubBiz.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.Targetable;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.conversation.MessageEntity;

import io.reactivex.functions.Function;

import java.util.List;

public final class SeqMessageMapper implements Function<Object, List<MessageEntity>> {
    private final ImManagerInternal service;
    private final Targetable request;
    private final List messages;

    public SeqMessageMapper(ImManagerInternal service, Targetable request, List messages) {
        this.service = service;
        this.request = request;
        this.messages = messages;
    }

    @Override
    public final List<MessageEntity> apply(Object obj) {
        // The list is fixed at construction, so every apply reads the same seqs whatever item
        // arrives.
        return MessageClient.getInstance(service.mSubBiz).getMessagesByColumnIn(request.getTarget(), request.getTargetType(), messages, "seq");
    }
}
