package com.kwai.middleware.artorias;

import com.kwai.middleware.azeroth.device.Callback;
import com.kwai.middleware.ztrelation.model.RelationAddResponse;

import io.reactivex.functions.Consumer;

/**
 * Bridges RxJava success delivery to a Callback: each emitted value is cast to RelationAddResponse
 * and passed to onSuccess, so the observable it subscribes to must emit only that type.
 */
final class RelationAddSuccessConsumer implements Consumer {
    private final Callback callback;

    RelationAddSuccessConsumer(Callback callback) {
        this.callback = callback;
    }

    private static Consumer forCallback(Callback callback) {
        return new RelationAddSuccessConsumer(callback);
    }

    @Override
    public final void accept(Object value) {
        callback.onSuccess((RelationAddResponse) value);
    }
}
