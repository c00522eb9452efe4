/*
 * Deletes one message, identified by the request's target, target type and a long id, through the
 * MessageClient chosen by the manager's mSubBiz. The client's result is returned unchanged as the
 * call's value.
 */
package com.kwai.imsdk.internal;

import com.kwai.chat.sdk.client.MessageSDKException;
import com.kwai.imsdk.Targetable;
import com.kwai.imsdk.internal.client.MessageClient;

import java.util.concurrent.Callable;

public final class DeleteMessageBySeqCallable implements Callable {
    private final ImManagerInternal service;
    private final Targetable request;
    private final long messageId;

    public DeleteMessageBySeqCallable(ImManagerInternal service, Targetable request, long messageId) {
        this.service = service;
        this.request = request;
        this.messageId = messageId;
    }

    @Override
    public final Object call() throws MessageSDKException {
        ImManagerInternal service = this.service;
        Targetable request = this.request;
        long messageId = this.messageId;
        // The client is looked up on every call, so a change to mSubBiz after construction takes
        // effect here.
        return MessageClient.getInstance(service.mSubBiz).deleteMessage(request.getTarget(), request.getTargetType(), messageId);
    }
}
