/*
 * Callable that reads a conversation's draft, using manager's sub-business for the store and
 * entry's target id and type as the key.
 */
package com.kwai.imsdk;

import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.conversation.Conversation;

import java.util.concurrent.Callable;

/**
 * Reads the stored draft of a conversation; a conversation that is not stored gives "".
 */
final class ConversationDraftCallable implements Callable<String> {
    private final IMManager manager;
    private final TargetEntry entry;

    ConversationDraftCallable(IMManager manager, TargetEntry entry) {
        this.manager = manager;
        this.entry = entry;
    }

    @Override
    public String call() throws Exception {
        final Conversation conversation = MessageClient.getInstance(manager.mSubBiz).getConversation(entry.getTarget(), entry.getTargetType());
        return conversation != null ? conversation.getDraft() : "";
    }
}
