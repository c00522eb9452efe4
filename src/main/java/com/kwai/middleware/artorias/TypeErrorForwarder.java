/*
 * Adapts an RxJava error Consumer to a Callback: each received value is cast to Throwable and
 * handed to the wrapped callback's onError unchanged.
 */
package com.kwai.middleware.artorias;

import com.kwai.middleware.azeroth.device.Callback;

import io.reactivex.functions.Consumer;

final class TypeErrorForwarder implements Consumer {
    private final Callback callback;

    TypeErrorForwarder(Callback callback) {
        this.callback = callback;
    }

    private static Consumer forCallback(Callback callback) {
        return new TypeErrorForwarder(callback);
    }

    @Override
    public final void accept(Object value) {
        callback.onError((Throwable) value);
    }
}
