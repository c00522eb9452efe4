/*
 * Adapts an RxJava error Consumer to a Callback: each received value is cast to Throwable and
 * forwarded to the wrapped callback's onError, with no handling of its own.
 */
package com.kwai.middleware.artorias;

import com.kwai.middleware.azeroth.device.Callback;

import io.reactivex.functions.Consumer;

final class RelationErrorForwarder implements Consumer {
    private final Callback callback;

    RelationErrorForwarder(Callback callback) {
        this.callback = callback;
    }

    private static Consumer forCallback(Callback callback) {
        return new RelationErrorForwarder(callback);
    }

    @Override
    public final void accept(Object value) {
        callback.onError((Throwable) value);
    }
}
