/*
 * RxJava error Consumer holding a nullable LoadCallback. Only when that callback is non-null does
 * accept read the throwable's message, and onKmaError reads a KmaException's code and message
 * under the same check.
 */
package com.kwai.middleware.artorias.push;

import android.support.annotation.Nullable;

import com.kwai.middleware.artorias.KmaException;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer<Throwable> {

    private final LoadCallback<?> callback;

    public ErrorConsumer(@Nullable LoadCallback<?> callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Throwable t) throws Exception {
        // The error details are read but not reported anywhere
        if (callback != null) {
            t.getMessage();
        }
    }

    private void onKmaError(KmaException kmaError) throws Exception {
        if (callback != null) {
            kmaError.getErrorCode();
            kmaError.getMessage();
        }
    }
}
