/*
 * Forwards each Boolean the RxJava stream delivers, unchanged, to onSuccess of the Callback fixed
 * at construction.
 */
package com.kwai.middleware.artorias;

import com.kwai.middleware.azeroth.device.Callback;

import io.reactivex.functions.Consumer;

final class BooleanSuccessConsumer implements Consumer<Boolean> {
    private final Callback callback;

    BooleanSuccessConsumer(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Boolean result) {
        this.callback.onSuccess(result);
    }
}
