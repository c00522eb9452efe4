/*
 * RxJava Consumer that ignores the value it receives and calls the manager's reload once per
 * value.
 */
package com.kwai.middleware.artorias;

import io.reactivex.functions.Consumer;

final class RefreshConsumer implements Consumer {

    private final SubBizRelationManager2 manager;

    RefreshConsumer(SubBizRelationManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void accept(Object value) throws Exception {
        manager.reload();
    }
}
