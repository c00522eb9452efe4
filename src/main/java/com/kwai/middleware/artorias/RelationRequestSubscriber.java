/*
 * Observable source that captures a relation request and an int type at construction and, on each
 * subscription, forwards them together with its emitter to the manager's sendRequestResponse. The
 * extras field is fixed to null by the only constructor, so null is passed every time.
 */
package com.kwai.middleware.artorias;

import com.kwai.middleware.artorias.model.KmaRelationRequest;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

final class RelationRequestSubscriber implements ObservableOnSubscribe {

    private final SubBizRelationManager2 manager;
    private final KmaRelationRequest request;
    private final int type;
    private final Map extras;

    RelationRequestSubscriber(SubBizRelationManager2 manager, KmaRelationRequest request, int type) {
        this.manager = manager;
        this.request = request;
        this.type = type;
        this.extras = null;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) throws Exception {
        manager.sendRequestResponse(request, type, extras, emitter);
    }
}
