/*
 * Forwards each Integer the RxJava stream delivers, unchanged, to onSuccess of the Callback fixed
 * at construction.
 */
package com.kwai.middleware.artorias;

import com.kwai.middleware.azeroth.device.Callback;

import io.reactivex.functions.Consumer;

final class IntegerSuccessConsumer implements Consumer<Integer> {
    private final Callback callback;

    IntegerSuccessConsumer(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Integer result) {
        this.callback.onSuccess(result);
    }
}
