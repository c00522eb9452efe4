/*
 * Bridges an RxJava success Consumer to a Callback: each emitted value is cast to List and
 * delivered to the wrapped callback's onSuccess, so the stream must emit lists only.
 */
package com.kwai.middleware.artorias;

import com.kwai.middleware.azeroth.device.Callback;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ContactListSuccessConsumer implements Consumer {
    private final Callback callback;

    ContactListSuccessConsumer(Callback callback) {
        this.callback = callback;
    }

    private static Consumer forCallback(Callback callback) {
        return new ContactListSuccessConsumer(callback);
    }

    @Override
    public final void accept(Object value) {
        callback.onSuccess((List) value);
    }
}
