package com.kwai.middleware.artorias;

import com.kwai.middleware.artorias.db.entity.KMAContact;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

/**
 * Each call of subscribe hands the stored contact and its argument to saveContact.
 */
final class RelationDeleteSubscriber implements ObservableOnSubscribe<Boolean> {
    private final KMAContact contact;
    /**
     * Never assigned, so saveContact always receives null extras.
     */
    private final Map<String, String> extras = null;
    private final KMARelationManager relationManager;

    RelationDeleteSubscriber(KMARelationManager relationManager, KMAContact contact) {
        this.relationManager = relationManager;
        this.contact = contact;
    }

    @Override
    public final void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
        this.relationManager.saveContact(this.contact, this.extras, emitter);
    }
}
