/*
 * Defers an addContact call on KMARelationManager until subscription; addContact receives the
 * emitter and so decides which Boolean, error or completion the Observable delivers. Each new
 * subscription repeats the call with the same targetId and remark.
 */
package com.kwai.middleware.artorias;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

/**
 * Each call of subscribe passes targetId, remark and its argument to addContact. remark goes in unchecked.
 */
final class RelationAliasSubscriber implements ObservableOnSubscribe<Boolean> {
    /**
     * Never assigned, so addContact always receives null extras.
     */
    private final Map<String, String> extras = null;
    private final String remark;
    private final String targetId;
    private final KMARelationManager relationManager;

    RelationAliasSubscriber(KMARelationManager relationManager, String targetId, String remark) {
        this.relationManager = relationManager;
        this.targetId = targetId;
        this.remark = remark;
    }

    @Override
    public final void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
        this.relationManager.addContact(this.targetId, this.remark, this.extras, emitter);
    }
}
