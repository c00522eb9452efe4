/*
 * Builds the retryWhen control stream. Each error is zipped with a count from 1 to maxRetries+1
 * and checked by RetryDecider. RetryDelayFunction then maps it to a timer that starts the next
 * attempt.
 */
package com.kwai.retrofit;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

final class RetryWhenHandler implements Function {
    private final RetrofitConfigImpl owner;
    private final retrofit2.Call callAdapter;
    private final int delay;
    private final int backoffBase;

    RetryWhenHandler(RetrofitConfigImpl owner, retrofit2.Call callAdapter, final int delay, final int backoffBase) {
        this.owner = owner;
        this.callAdapter = callAdapter;
        this.delay = delay;
        this.backoffBase = backoffBase;
    }

    @Override
    public final Object apply(Object errorObservable) {
        return ((Observable) errorObservable)
                .zipWith(Observable.range(1, RetrofitConfigImpl.maxRetries + 1), new RetryDecider(owner))
                .flatMap(new RetryDelayFunction(callAdapter, delay, backoffBase));
    }

}
