/*
 * Relays every Throwable it receives, unchanged, to the stored Callback's onError; no wrapping or
 * logging happens here.
 */
package com.kwai.middleware.artorias;

import com.kwai.middleware.azeroth.device.Callback;

import io.reactivex.functions.Consumer;

final class ErrorCallbackConsumerE implements Consumer<Throwable> {
    private final Callback callback;

    ErrorCallbackConsumerE(Callback callback2) {
        this.callback = callback2;
    }

    @Override
    public final void accept(Throwable th) {
        this.callback.onError(th);
    }
}
