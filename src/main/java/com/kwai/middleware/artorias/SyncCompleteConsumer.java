/*
 * Ignores the value it receives and calls onSyncComplete on the manager; any exception from that
 * call propagates out of accept.
 */
package com.kwai.middleware.artorias;

import io.reactivex.functions.Consumer;

final class SyncCompleteConsumer implements Consumer<Object> {
    private final SubBizRelationManager relationSource;

    SyncCompleteConsumer(SubBizRelationManager relationSource) {
        this.relationSource = relationSource;
    }

    @Override
    public final void accept(Object result) throws Exception {
        this.relationSource.onSyncComplete();
    }
}
