/*
 * Wraps a list of typed messages in a public mutable field, plus the inherited sub-biz.
 */
package com.kwai.imsdk.internal.request;

import com.kwai.imsdk.internal.data.TypedMessage;

import java.util.List;

public final class MessageListRequest
        extends BizRequest {
    public List<TypedMessage> messages;

    public MessageListRequest(List<TypedMessage> messages) {
        this.messages = messages;
    }
}
