package com.kwai.middleware.artorias;

import com.kwai.middleware.artorias.db.entity.KMAContact;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

/**
 * Each call of a hands the stored contact and its argument to saveContactRemote.
 */
final class RelationContactSubscriber implements ObservableOnSubscribe<KMAContact> {
    private final KMAContact contact;
    /**
     * Never assigned, so saveContactRemote always receives null extras.
     */
    private final Map<String, String> extras = null;
    private final KMARelationManager relationManager;

    RelationContactSubscriber(KMARelationManager kMARelationManager, KMAContact kMAContact) {
        this.relationManager = kMARelationManager;
        this.contact = kMAContact;
    }

    @Override
    public final void subscribe(ObservableEmitter<KMAContact> abVar) throws Exception {
        this.relationManager.saveContactRemote(this.contact, this.extras, abVar);
    }
}
