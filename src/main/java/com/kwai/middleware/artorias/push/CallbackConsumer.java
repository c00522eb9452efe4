/*
 * Wraps a nullable LoadCallback as an RxJava Consumer whose accept ignores each emitted item.
 */
package com.kwai.middleware.artorias.push;

import android.support.annotation.Nullable;

import io.reactivex.functions.Consumer;

public final class CallbackConsumer<T> implements Consumer<T> {

    private final LoadCallback<T> callback;

    public CallbackConsumer(@Nullable LoadCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(T t) {
        // Nothing to do on success
    }
}
