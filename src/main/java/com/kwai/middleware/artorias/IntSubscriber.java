package com.kwai.middleware.artorias;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

/**
 * Each call of a passes verifyType unchecked, null extras and its argument to requestWithType.
 */
final class IntSubscriber implements ObservableOnSubscribe<Integer> {
    private final Map<String, String> extras = null;
    private final SubBizRelationManager relationSource;
    private final int verifyType;

    IntSubscriber(SubBizRelationManager subBizRelationManager, int i) {
        this.relationSource = subBizRelationManager;
        this.verifyType = i;
    }

    @Override
    public final void subscribe(ObservableEmitter<Integer> abVar) throws Exception {
        this.relationSource.setVerifyTypeRemote(this.verifyType, this.extras, abVar);
    }
}
