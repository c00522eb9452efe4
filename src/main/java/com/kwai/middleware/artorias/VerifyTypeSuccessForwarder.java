/*
 * Turns each value an RxJava stream emits into an onSuccess call on the wrapped Callback after
 * casting it to Integer; a non-Integer value fails the cast.
 */
package com.kwai.middleware.artorias;

import com.kwai.middleware.azeroth.device.Callback;

import io.reactivex.functions.Consumer;

final class VerifyTypeSuccessForwarder implements Consumer {
    private final Callback callback;

    VerifyTypeSuccessForwarder(Callback callback) {
        this.callback = callback;
    }

    private static Consumer forCallback(Callback callback) {
        return new VerifyTypeSuccessForwarder(callback);
    }

    @Override
    public final void accept(Object value) {
        callback.onSuccess((Integer) value);
    }
}
