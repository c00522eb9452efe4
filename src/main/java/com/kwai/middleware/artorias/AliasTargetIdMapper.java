/*
 * Maps each AliasInfo to its mTargetId string; one shared instance serves as an RxJava map
 * function, since apply keeps no state.
 */
package com.kwai.middleware.artorias;

import com.kwai.middleware.ztrelation.model.AliasInfo;

import io.reactivex.functions.Function;

final class AliasTargetIdMapper implements Function<AliasInfo, String> {
    /**
     * The private constructor makes this the only instance.
     */
    static final Function<AliasInfo, String> INSTANCE = new AliasTargetIdMapper();

    private AliasTargetIdMapper() {
    }

    @Override
    public final String apply(AliasInfo aliasInfo) {
        return aliasInfo.mTargetId;
    }
}
