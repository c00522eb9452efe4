/*
 * Passes each Throwable from an RxJava error path, unchanged, to the wrapped Callback's onError;
 * nothing is logged or rethrown here.
 */
package com.kwai.middleware.artorias;

import com.kwai.middleware.azeroth.device.Callback;

import io.reactivex.functions.Consumer;

final class ErrorCallbackConsumer implements Consumer<Throwable> {
    private final Callback callback;

    ErrorCallbackConsumer(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Throwable throwable) {
        this.callback.onError(throwable);
    }
}
