package com.kwai.middleware.artorias;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

/**
 * Each call of a starts syncContacts with its argument. No state is kept between calls.
 */
final class MapSubscriber implements ObservableOnSubscribe<Integer> {
    /**
     * Never assigned, so syncContacts always receives null extras.
     */
    private final Map<String, String> extras = null;
    private final SubBizRelationManager relationSource;

    MapSubscriber(SubBizRelationManager subBizRelationManager) {
        this.relationSource = subBizRelationManager;
    }

    @Override
    public final void subscribe(ObservableEmitter<Integer> abVar) throws Exception {
        this.relationSource.requestVerifyType(this.extras, abVar);
    }
}
