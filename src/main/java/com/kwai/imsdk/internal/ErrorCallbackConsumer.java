/*
 * RxJava error consumer that logs every throwable through MyLog. When a callback was given, it
 * also reports the error to onError with code -2 and the throwable's message.
 */
package com.kwai.imsdk.internal;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.ResultCallback;

import io.reactivex.functions.Consumer;

final public class ErrorCallbackConsumer implements Consumer<Throwable> {

    private ResultCallback callback;

    public ErrorCallbackConsumer(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        MyLog.e(throwable);
        if (callback != null)
            callback.onError(-2, throwable.getMessage());
    }
}
