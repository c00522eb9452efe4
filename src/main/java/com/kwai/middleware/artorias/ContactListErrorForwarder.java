/*
 * Adapts an RxJava error Consumer to a Callback by casting every received value to Throwable and
 * handing it to the wrapped callback's onError, with no filtering or retry.
 */
package com.kwai.middleware.artorias;

import com.kwai.middleware.azeroth.device.Callback;

import io.reactivex.functions.Consumer;

final class ContactListErrorForwarder implements Consumer {
    private final Callback callback;

    ContactListErrorForwarder(Callback callback) {
        this.callback = callback;
    }

    private static Consumer forCallback(Callback callback) {
        return new ContactListErrorForwarder(callback);
    }

    @Override
    public final void accept(Object value) {
        callback.onError((Throwable) value);
    }
}
