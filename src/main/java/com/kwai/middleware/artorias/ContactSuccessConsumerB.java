/*
 * Passes each received KMAContact as is to the stored Callback's onSuccess, doing no filtering,
 * conversion or error handling of its own.
 */
package com.kwai.middleware.artorias;

import com.kwai.middleware.artorias.db.entity.KMAContact;
import com.kwai.middleware.azeroth.device.Callback;

import io.reactivex.functions.Consumer;

final class ContactSuccessConsumerB implements Consumer<KMAContact> {
    private final Callback callback;

    ContactSuccessConsumerB(Callback callback2) {
        this.callback = callback2;
    }

    @Override
    public final void accept(KMAContact kMAContact) {
        this.callback.onSuccess(kMAContact);
    }
}
