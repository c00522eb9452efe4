/*
 * Prints the error's stack trace, then sets the manager's loadDisposable to null; the error is not
 * passed on.
 */
package com.kwai.middleware.artorias;

import io.reactivex.functions.Consumer;

final class SyncErrorConsumer implements Consumer<Throwable> {
    private final SubBizRelationManager relationSource;

    SyncErrorConsumer(SubBizRelationManager relationSource) {
        this.relationSource = relationSource;
    }

    @Override
    public final void accept(Throwable throwable) {
        throwable.printStackTrace();
        this.relationSource.loadDisposable = null;
    }
}
