package com.kwai.emotion.network;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * retryWhen policy for the package list request: I/O failures are retried up to 3 times, 1 s, 2 s
 * and 4 s apart; any other error, or the 4th failure, ends the stream with that error.
 */
public final class NetworkRetryPolicy implements Function<Observable<Throwable>, ObservableSource<?>> {
    static final int MAX_RETRIES = 3;

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        final int[] attempt = {0};
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable error) {
                if (!(error instanceof IOException) || attempt[0] >= MAX_RETRIES) {
                    return Observable.error(error);
                }
                long delay = 1000L << attempt[0]++;
                return Observable.timer(delay, TimeUnit.MILLISECONDS);
            }
        });
    }
}
