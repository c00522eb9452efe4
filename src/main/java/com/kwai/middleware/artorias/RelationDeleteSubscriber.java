package com.kwai.middleware.artorias;

import com.kwai.middleware.artorias.db.entity.KMAContact;

import io.reactivex.ab;
import io.reactivex.ac;

import java.util.Map;

/**
 * Each call of a hands the stored contact and its argument to deleteContactRemote.
 */
final class RelationDeleteSubscriber implements ac<Boolean> {
    private final KMAContact contact;
    /**
     * Never assigned, so deleteContactRemote always receives null extras.
     */
    private final Map<String, String> extras = null;
    private final KMARelationManager relationManager;

    RelationDeleteSubscriber(KMARelationManager kMARelationManager, KMAContact kMAContact) {
        this.relationManager = kMARelationManager;
        this.contact = kMAContact;
    }

    @Override
    public final void a(ab<Boolean> abVar) throws Exception {
        this.relationManager.deleteContactRemote(this.contact, this.extras, abVar);
    }
}
