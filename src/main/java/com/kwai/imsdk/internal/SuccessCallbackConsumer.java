/*
 * RxJava consumer that forwards each emitted value to the callback's onSuccess and does nothing
 * when no callback was given.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.ResultCallback;

import io.reactivex.functions.Consumer;

final public class SuccessCallbackConsumer<T> implements Consumer<T> {

    private ResultCallback<T> callback;

    public SuccessCallbackConsumer(ResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(T t) {
        if (callback != null) {
            callback.onSuccess(t);
        }
    }
}
