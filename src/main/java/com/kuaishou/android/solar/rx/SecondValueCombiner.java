/*
 * Stateless RxJava BiFunction, shared through INSTANCE, that returns its second argument and
 * ignores the first.
 */
package com.kuaishou.android.solar.rx;

import io.reactivex.functions.BiFunction;

final class SecondValueCombiner implements BiFunction {
    static final BiFunction INSTANCE = new SecondValueCombiner();

    private SecondValueCombiner() {
    }

    @Override
    public final Object apply(Object a, Object b) {
        return b;
    }
}
