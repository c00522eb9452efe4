/*
 * Forwards each RelationAddResponse the RxJava stream delivers, unchanged, to onSuccess of the
 * Callback given at construction; the response is not inspected here.
 */
package com.kwai.middleware.artorias;

import com.kwai.middleware.azeroth.device.Callback;
import com.kwai.middleware.ztrelation.model.RelationAddResponse;

import io.reactivex.functions.Consumer;

final class RelationAddResponseConsumer implements Consumer<RelationAddResponse> {
    private final Callback callback;

    RelationAddResponseConsumer(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(RelationAddResponse relationAddResponse) {
        this.callback.onSuccess(relationAddResponse);
    }
}
