/*
 * RxJava Function that ignores its input and returns the ObservableSource given at construction,
 * so every input maps to that same source.
 */
package com.kuaishou.android.solar.rx;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

final class ConstantFunction implements Function {
    private final ObservableSource observable;

    ConstantFunction(ObservableSource observable) {
        this.observable = observable;
    }

    @Override
    public final Object apply(Object o) {
        return this.observable;
    }
}
