/*
 * RxJava mapping step that converts each MessageEntity through the stored MessageConverter. An
 * input of any other type fails the cast with ClassCastException.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.internal.conversation.MessageEntity;

import io.reactivex.functions.Function;

public final class ResponseMapperAlt implements Function {
    private final MessageConverter source;

    public ResponseMapperAlt(MessageConverter converter) {
        this.source = converter;
    }

    /**
     * Builds the same object as the public constructor.
     */
    private static Function create(MessageConverter converter) {
        return new ResponseMapperAlt(converter);
    }

    @Override
    public final Object apply(Object obj) {
        return this.source.toMessage((MessageEntity) obj);
    }
}
