package com.kwai.imsdk.internal;

import com.kwai.imsdk.Targetable;

import java.util.concurrent.Callable;

/**
 * Deletes the given client seqs of the request's target through the manager's current chat manager, which
 * is read at call time.
 */
public final class BatchCallable implements Callable {
    private final ImManagerInternal service;
    private final Targetable request;
    private final long[] ids;

    public BatchCallable(ImManagerInternal service, Targetable request, long[] ids) {
        this.service = service;
        this.request = request;
        this.ids = ids;
    }

    @Override
    public final Object call() {
        return service.currentChatManager.deleteByClientSeqs(request, ids);
    }
}
