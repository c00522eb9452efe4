/*
 * Turns an allowed retry count into a one-shot timer whose emission triggers the resubscription,
 * after first recording the attempt number on the call.
 */
package com.kwai.retrofit;

import com.kwai.retrofit.param.ParamCall;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

final class RetryDelayFunction implements Function {
    private final retrofit2.Call callAdapter;
    private final int delay;
    private final int backoffBase;

    RetryDelayFunction(retrofit2.Call callAdapter, int delay, int backoffBase) {
        this.callAdapter = callAdapter;
        this.delay = delay;
        this.backoffBase = backoffBase;
    }

    @Override
    public final Object apply(Object cnt) {
        Integer count = (Integer) cnt;
        if (callAdapter instanceof ParamCall) {
            ((ParamCall) callAdapter).extraQueryParams.put("retryTimes", String.valueOf(count));
        }
        // Example with a base of 2 and a delay of 1: count 1 waits 2 s and count 3 waits 5 s.
        return Observable.timer((int) Math.pow(backoffBase, count - 1) + delay, TimeUnit.SECONDS);
    }

}
