package com.kwai.middleware.artorias;

import com.kwai.middleware.artorias.db.entity.KMAContact;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

/**
 * Each call of a hands contactId and its argument to fetchContact. contactId is not checked here.
 */
final class AliasSubscriber implements ObservableOnSubscribe<KMAContact> {
    private final String contactId;
    /**
     * Never assigned, so fetchContact always receives null extras.
     */
    private final Map<String, String> extras = null;
    private final SubBizRelationManager relationSource;

    AliasSubscriber(SubBizRelationManager subBizRelationManager, String str) {
        this.relationSource = subBizRelationManager;
        this.contactId = str;
    }

    @Override
    public final void subscribe(ObservableEmitter<KMAContact> abVar) throws Exception {
        this.relationSource.refreshContact(this.contactId, this.extras, abVar);
    }
}
