/*
 * Bridges an RxJava error Consumer to a Callback: each value it receives is cast to Throwable and
 * passed to the wrapped callback's onError, so a non-Throwable value throws ClassCastException.
 */
package com.kwai.middleware.artorias;

import com.kwai.middleware.azeroth.device.Callback;

import io.reactivex.functions.Consumer;

final class ContactErrorForwarder implements Consumer {
    private final Callback callback;

    ContactErrorForwarder(Callback callback) {
        this.callback = callback;
    }

    private static Consumer forCallback(Callback callback) {
        return new ContactErrorForwarder(callback);
    }

    @Override
    public final void accept(Object value) {
        callback.onError((Throwable) value);
    }
}
