package com.kuaishou.android.solar.rx;

import io.reactivex.ae;
import io.reactivex.functions.Function;

/**
 * Ignores its argument and always returns the source given at construction.
 */
final class ConstantFunction implements Function {
    private final ae observable;

    ConstantFunction(ae observable) {
        this.observable = observable;
    }

    @Override
    public final Object apply(Object o) {
        return this.observable;
    }
}
