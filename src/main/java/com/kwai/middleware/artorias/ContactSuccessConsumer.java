/*
 * Forwards each KMAContact the RxJava stream delivers, unchanged, to onSuccess of the Callback
 * given at construction; nothing is copied or checked.
 */
package com.kwai.middleware.artorias;

import com.kwai.middleware.artorias.db.entity.KMAContact;
import com.kwai.middleware.azeroth.device.Callback;

import io.reactivex.functions.Consumer;

final class ContactSuccessConsumer implements Consumer<KMAContact> {
    private final Callback callback;

    ContactSuccessConsumer(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(KMAContact contact) {
        this.callback.onSuccess(contact);
    }
}
