package com.kwai.middleware.imp.support;

import io.reactivex.functions.Consumer;

/**
 * Consumer that ignores every emitted value; each one tells the callback, if any, that the action
 * finished.
 */
public final class NoOpConsumer<T> implements Consumer<T> {
    private final ActionCallback<T> callback;

    public NoOpConsumer(ActionCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(T t) {
        if (callback != null) {
            callback.onFinish();
        }
    }
}
