package com.kwai.middleware.artorias;

import com.kwai.middleware.artorias.db.entity.KMAContact;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

/**
 * Each call of subscribe hands contactId and its argument to refreshContact. contactId is not checked here.
 */
final class AliasSubscriber implements ObservableOnSubscribe<KMAContact> {
    private final String contactId;
    /**
     * Never assigned, so refreshContact always receives null extras.
     */
    private final Map<String, String> extras = null;
    private final SubBizRelationManager relationSource;

    AliasSubscriber(SubBizRelationManager relationSource, String contactId) {
        this.relationSource = relationSource;
        this.contactId = contactId;
    }

    @Override
    public final void subscribe(ObservableEmitter<KMAContact> emitter) throws Exception {
        this.relationSource.refreshContact(this.contactId, this.extras, emitter);
    }
}
