/*
 * Stateless RxJava Consumer that discards every value; the private constructor keeps INSTANCE the
 * only instance.
 */
package com.kuaishou.android.solar.rx;

import io.reactivex.functions.Consumer;

final class EmptyConsumer implements Consumer {
    static final Consumer INSTANCE = new EmptyConsumer();

    private EmptyConsumer() {
    }

    @Override
    public final void accept(Object o) {
    }
}
