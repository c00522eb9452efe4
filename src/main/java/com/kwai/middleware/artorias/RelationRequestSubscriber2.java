package com.kwai.middleware.artorias;

import com.kwai.middleware.artorias.model.KmaRelationRequest;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

/**
 * Each call of a passes request, type and its argument to requestRelation. type is not validated
 * here.
 */
final class RelationRequestSubscriber2 implements ObservableOnSubscribe<Integer> {
    /**
     * Never assigned, so requestRelation always receives null extras.
     */
    private final Map<String, String> extras = null;
    private final SubBizRelationManager relationSource;
    private final KmaRelationRequest request;
    private final int type;

    RelationRequestSubscriber2(SubBizRelationManager subBizRelationManager, KmaRelationRequest kmaRelationRequest, int i) {
        this.relationSource = subBizRelationManager;
        this.request = kmaRelationRequest;
        this.type = i;
    }

    @Override
    public final void subscribe(ObservableEmitter<Integer> abVar) throws Exception {
        this.relationSource.sendRelationRequest(this.request, this.type, this.extras, abVar);
    }
}
