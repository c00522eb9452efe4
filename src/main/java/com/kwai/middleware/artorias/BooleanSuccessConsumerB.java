/*
 * Hands each received Boolean straight to the stored Callback's onSuccess, with no conversion or
 * checks.
 */
package com.kwai.middleware.artorias;

import com.kwai.middleware.azeroth.device.Callback;

import io.reactivex.functions.Consumer;

final class BooleanSuccessConsumerB implements Consumer<Boolean> {
    private final Callback callback;

    BooleanSuccessConsumerB(Callback callback2) {
        this.callback = callback2;
    }

    @Override
    public final void accept(Boolean bool) {
        this.callback.onSuccess(bool);
    }
}
