package com.kwai.middleware.artorias;

import com.kwai.middleware.artorias.model.KmaRelationRequest;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

/**
 * Each call of subscribe passes request, type and its argument to sendRelationRequest. type is not validated
 * here.
 */
final class RelationRequestSubscriber2 implements ObservableOnSubscribe<Integer> {
    /**
     * Never assigned, so sendRelationRequest always receives null extras.
     */
    private final Map<String, String> extras = null;
    private final SubBizRelationManager relationSource;
    private final KmaRelationRequest request;
    private final int type;

    RelationRequestSubscriber2(SubBizRelationManager relationSource, KmaRelationRequest request, int type) {
        this.relationSource = relationSource;
        this.request = request;
        this.type = type;
    }

    @Override
    public final void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
        this.relationSource.sendRelationRequest(this.request, this.type, this.extras, emitter);
    }
}
