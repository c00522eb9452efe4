/*
 * Stateless RxJava BiFunction, shared through INSTANCE, that returns its first argument and
 * ignores the second.
 */
package com.kuaishou.android.solar.rx;

import io.reactivex.functions.BiFunction;

final class FirstValueCombiner implements BiFunction {
    static final BiFunction INSTANCE = new FirstValueCombiner();

    private FirstValueCombiner() {
    }

    @Override
    public final Object apply(Object a, Object b) {
        return a;
    }
}
