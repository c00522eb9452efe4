/*
 * RxJava Single source that, on each subscription, asks the MessageClient of the dispatcher's
 * sub-business for the conversation with the given target id and type. It emits that conversation,
 * or fails with MessageException code 1004 when none exists. Nothing is looked up until a
 * subscriber arrives.
 */
package com.kwai.imsdk.internal;

import com.kwai.chat.sdk.client.MessageException;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.conversation.Conversation;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class SessionFetcher implements SingleOnSubscribe<Conversation> {
    final String targetId;
    final int targetType;
    final ChatDispatcher dispatcher;

    public SessionFetcher(ChatDispatcher dispatcher, String targetId, int targetType) {
        this.dispatcher = dispatcher;
        this.targetId = targetId;
        this.targetType = targetType;
    }

    @Override
    public final void subscribe(SingleEmitter<Conversation> emitter) throws Exception {
        Conversation conv = MessageClient.getInstance(dispatcher.mSubBiz).getConversation(targetId, targetType);
        if (conv != null) {
            emitter.onSuccess(conv);
        } else {
            emitter.onError(new MessageException(1004, "请求的会话不存在,需要先创建." + ":" + targetId + " type:" + targetType));
        }
    }
}
