/*
 * Turns a conversation delivered by a reactive stream into a TargetEntry and reports it to the
 * caller's callback as a success.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.ResultCallback;
import com.kwai.imsdk.TargetEntry;
import com.kwai.imsdk.internal.conversation.Conversation;

import io.reactivex.functions.Consumer;

public final class TargetEntryConsumer
        implements Consumer
{
    final ImManagerInternal owner;
    final ResultCallback callback;

    public TargetEntryConsumer(ImManagerInternal owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void accept(Object object)
            throws Exception
    {
        // The cast expects the stream to emit only Conversation objects; any other type throws
        // ClassCastException before the callback is reached.
        Conversation conversation = (Conversation) object;
        callback.onSuccess(new TargetEntry(conversation));
    }

    private void notifySuccess(Conversation conversation)
            throws Exception
    {
        callback.onSuccess(new TargetEntry(conversation));
    }
}
