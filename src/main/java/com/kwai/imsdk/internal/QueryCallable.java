/*
 * Asks the MessageClient for the manager's mSubBiz to query messages for a target id with the
 * given count, and returns the client's result unchanged.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.internal.client.MessageClient;

import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {
    private final ImManagerInternal service;
    private final String targetId;
    private final int count;

    public QueryCallable(ImManagerInternal service, String targetId, int count) {
        this.service = service;
        this.targetId = targetId;
        this.count = count;
    }

    @Override
    public final Object call() throws Exception {
        // The client is resolved on every call, not at construction.
        return MessageClient.getInstance(service.mSubBiz).queryMessages(targetId, count);
    }
}
