package com.kwai.middleware.artorias;

import io.reactivex.ab;
import io.reactivex.ac;

import java.util.Map;

/**
 * Each call of a starts syncContacts with its argument. No state is kept between calls.
 */
final class MapSubscriber implements ac<Integer> {
    /**
     * Never assigned, so syncContacts always receives null extras.
     */
    private final Map<String, String> extras = null;
    private final SubBizRelationManager relationSource;

    MapSubscriber(SubBizRelationManager subBizRelationManager) {
        this.relationSource = subBizRelationManager;
    }

    @Override
    public final void a(ab<Integer> abVar) throws Exception {
        this.relationSource.syncContacts(this.extras, abVar);
    }
}
