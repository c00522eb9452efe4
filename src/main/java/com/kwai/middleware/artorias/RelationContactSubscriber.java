/*
 * Defers a saveContactRemote call on KMARelationManager until subscription; saveContactRemote
 * receives the emitter, so it decides which KMAContact values, error or completion the Observable
 * delivers. Every subscription repeats the call with the same stored contact.
 */
package com.kwai.middleware.artorias;

import com.kwai.middleware.artorias.db.entity.KMAContact;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

/**
 * Each call of subscribe hands the stored contact and its argument to saveContactRemote.
 */
final class RelationContactSubscriber implements ObservableOnSubscribe<KMAContact> {
    private final KMAContact contact;
    /**
     * Never assigned, so saveContactRemote always receives null extras.
     */
    private final Map<String, String> extras = null;
    private final KMARelationManager relationManager;

    RelationContactSubscriber(KMARelationManager relationManager, KMAContact contact) {
        this.relationManager = relationManager;
        this.contact = contact;
    }

    @Override
    public final void subscribe(ObservableEmitter<KMAContact> emitter) throws Exception {
        this.relationManager.saveContactRemote(this.contact, this.extras, emitter);
    }
}
