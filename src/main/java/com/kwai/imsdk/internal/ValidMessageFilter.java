package com.kwai.imsdk.internal;

import com.kwai.imsdk.MessageStatusListener;
import com.kwai.imsdk.msg.BaseMessage;

import io.reactivex.functions.Predicate;

/**
 * Predicate that keeps a message only when ImManagerInternal.checkMessageValid accepts it. The
 * listener is passed along to that check.
 */
public final class ValidMessageFilter implements Predicate<BaseMessage> {
    final ImManagerInternal provider;
    final MessageStatusListener listener;

    public ValidMessageFilter(ImManagerInternal provider, MessageStatusListener messageStatusListener) {
        this.provider = provider;
        this.listener = messageStatusListener;
    }

    @Override // io.reactivex.functions.Predicate
    public final boolean test(BaseMessage obj) throws Exception {
        return ImManagerInternal.checkMessageValid(obj, this.listener);
    }

    private boolean isValid(BaseMessage message) throws Exception {
        return ImManagerInternal.checkMessageValid(message, this.listener);
    }
}
