/*
 * Turns an RxJava error Consumer into a Callback call: every received value is cast to Throwable
 * and forwarded unchanged to the wrapped callback's onError.
 */
package com.kwai.middleware.artorias;

import com.kwai.middleware.azeroth.device.Callback;

import io.reactivex.functions.Consumer;

final class ErrorForwarder implements Consumer {
    private final Callback callback;

    ErrorForwarder(Callback callback) {
        this.callback = callback;
    }

    private static Consumer forCallback(Callback callback) {
        return new ErrorForwarder(callback);
    }

    @Override
    public final void accept(Object value) {
        callback.onError((Throwable) value);
    }
}
