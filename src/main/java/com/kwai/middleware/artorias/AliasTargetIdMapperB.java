package com.kwai.middleware.artorias;

import com.kwai.middleware.ztrelation.model.AliasInfo;

import io.reactivex.functions.Function;

/**
 * Stateless, so the one shared INSTANCE can serve every stream. It only reads mTargetId.
 */
final class AliasTargetIdMapperB implements Function<AliasInfo, String> {
    static final Function<AliasInfo, String> INSTANCE = new AliasTargetIdMapperB();

    private AliasTargetIdMapperB() {
    }

    @Override
    public final String apply(AliasInfo aliasInfo) {
        return aliasInfo.mTargetId;
    }
}
