/*
 * Relays a relation-service result to the caller on the main scheduler. On success it schedules an
 * IntegerSuccessRunnable built from the wrapped callback, and on error it passes the throwable to
 * the wrapped callback's onError there.
 */
package com.kwai.middleware.artorias;

import com.kwai.middleware.artorias.util.KmaSchedulers;
import com.kwai.middleware.azeroth.device.Callback;

final class ResultForwardCallback implements Callback {
    final KMARelationManager outer;
    final Callback callback;

    ResultForwardCallback(KMARelationManager outer, Callback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        KmaSchedulers.mainScheduler.scheduleDirect(new IntegerSuccessRunnable(callback));
    }

    @Override
    public void onError(Throwable throwable) {
        // The throwable is captured by the lambda, so the main thread receives the same error
        // object that the request reported.
        KmaSchedulers.mainScheduler.scheduleDirect(() -> callback.onError(throwable));
    }

}
