/*
 * RxJava error consumer that turns any Throwable into a failure notification followed by a finish
 * notification on the given callback.
 */
package com.kwai.middleware.imp.support;

import com.kwai.middleware.imp.internal.CommentException;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer<T> implements Consumer<Throwable> {
    private final ActionCallback<T> callback;

    public ErrorConsumer(ActionCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Throwable e) throws Exception {
        // With a null callback, the error is dropped and nothing is notified.
        if (callback != null) {
            if (e instanceof CommentException) {
                e.getMessage();
            } else {
                e.getMessage();
            }
            callback.onFailure();
            callback.onFinish();
        }
    }
}
