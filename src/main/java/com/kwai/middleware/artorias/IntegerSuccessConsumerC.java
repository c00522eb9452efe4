/*
 * Hands every received Integer straight to the stored Callback's onSuccess, with no conversion or
 * checks.
 */
package com.kwai.middleware.artorias;

import com.kwai.middleware.azeroth.device.Callback;

import io.reactivex.functions.Consumer;

final class IntegerSuccessConsumerC implements Consumer<Integer> {
    private final Callback callback;

    IntegerSuccessConsumerC(Callback callback2) {
        this.callback = callback2;
    }

    @Override
    public final void accept(Integer num) {
        this.callback.onSuccess(num);
    }
}
