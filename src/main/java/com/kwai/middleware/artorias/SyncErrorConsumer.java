package com.kwai.middleware.artorias;

import io.reactivex.functions.Consumer;

/**
 * Prints the stack trace and clears syncDisposable. Unlike SyncCompleteConsumer, it never calls
 * release.
 */
final class SyncErrorConsumer implements Consumer<Throwable> {
    private final SubBizRelationManager relationSource;

    SyncErrorConsumer(SubBizRelationManager subBizRelationManager) {
        this.relationSource = subBizRelationManager;
    }

    @Override
    public final void accept(Throwable th) {
        SubBizRelationManager subBizRelationManager = this.relationSource;
        th.printStackTrace();
        subBizRelationManager.loadDisposable = null;
    }
}
