package com.kwai.middleware.artorias;

import io.reactivex.ab;
import io.reactivex.ac;

import java.util.Map;

/**
 * Each call of a passes verifyType unchecked, null extras and its argument to requestWithType.
 */
final class IntSubscriber implements ac<Integer> {
    private final Map<String, String> extras = null;
    private final SubBizRelationManager relationSource;
    private final int verifyType;

    IntSubscriber(SubBizRelationManager subBizRelationManager, int i) {
        this.relationSource = subBizRelationManager;
        this.verifyType = i;
    }

    @Override
    public final void a(ab<Integer> abVar) throws Exception {
        this.relationSource.requestWithType(this.verifyType, this.extras, abVar);
    }
}
