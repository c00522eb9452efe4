/*
 * Decides, for each failed attempt paired with its count, whether the request may be retried.
 * Returning the count lets a retry be scheduled, and throwing ends the stream with that error.
 */
package com.kwai.retrofit;

import com.kwai.net.retrofit.model.RetrofitException;

import io.reactivex.functions.BiFunction;

import java.io.IOException;
import java.net.SocketTimeoutException;

final class RetryDecider implements BiFunction {

    private final RetrofitConfigImpl owner;

    RetryDecider(RetrofitConfigImpl owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(Object throwable, Object errorCount) throws Exception {
        Throwable error = (Throwable) throwable;
        Integer count = (Integer) errorCount;
        if (!(error instanceof RetrofitException)) {
            throw RetrofitConfigImpl.toException(error);
        }
        Throwable cause = error.getCause();
        if (!(cause instanceof IOException)) {
            throw RetrofitConfigImpl.toException(error);
        }
        // Example: a socket timeout paired with count 2 is thrown, so a timeout gets at most one
        // retry.
        if (cause instanceof SocketTimeoutException && count > 1) {
            throw RetrofitConfigImpl.toException(error);
        }
        if (count > RetrofitConfigImpl.maxRetries) {
            throw RetrofitConfigImpl.toException(error);
        }
        return count;
    }


}
