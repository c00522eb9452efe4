package com.kwai.middleware.artorias;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

/**
 * Each call of subscribe starts requestVerifyType with its argument. No state is kept between calls.
 */
final class MapSubscriber implements ObservableOnSubscribe<Integer> {
    /**
     * Never assigned, so requestVerifyType always receives null extras.
     */
    private final Map<String, String> extras = null;
    private final SubBizRelationManager relationSource;

    MapSubscriber(SubBizRelationManager relationSource) {
        this.relationSource = relationSource;
    }

    @Override
    public final void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
        this.relationSource.requestVerifyType(this.extras, emitter);
    }
}
