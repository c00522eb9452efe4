package com.kwai.middleware.artorias;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

/**
 * Observable source that, on each subscription, asks the manager to request the verify type and
 * hands over its emitter. The extras field is set to null in the only constructor, so null is
 * passed.
 */
final class MapVerifySubscriber implements ObservableOnSubscribe {

    private final SubBizRelationManager2 manager;
    private final Map extras;

    MapVerifySubscriber(SubBizRelationManager2 manager) {
        this.manager = manager;
        this.extras = null;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) throws Exception {
        manager.requestVerifyType(extras, emitter);
    }
}
