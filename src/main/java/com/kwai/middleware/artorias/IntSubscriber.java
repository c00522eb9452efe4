/*
 * Defers a remote verify-type update until subscription: each subscriber triggers one
 * setVerifyTypeRemote call, which receives the emitter and so decides which Integer values, error
 * or completion the Observable delivers.
 */
package com.kwai.middleware.artorias;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

/**
 * Each call of subscribe passes verifyType unchecked, null extras and its argument to setVerifyTypeRemote.
 */
final class IntSubscriber implements ObservableOnSubscribe<Integer> {
    private final Map<String, String> extras = null;
    private final SubBizRelationManager relationSource;
    private final int verifyType;

    IntSubscriber(SubBizRelationManager relationSource, int verifyType) {
        this.relationSource = relationSource;
        this.verifyType = verifyType;
    }

    @Override
    public final void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
        // Runs once per subscription, so subscribing twice sends two updates.
        this.relationSource.setVerifyTypeRemote(this.verifyType, this.extras, emitter);
    }
}
