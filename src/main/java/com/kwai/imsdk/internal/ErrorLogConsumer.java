package com.kwai.imsdk.internal;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.client.MessageSDKException;
import com.kwai.imsdk.CompletionListener;

import io.reactivex.functions.Consumer;

final public class ErrorLogConsumer implements Consumer<Throwable> {
    private CompletionListener listener;

    public ErrorLogConsumer(CompletionListener listener) {
        this.listener = listener;
    }

    /**
     * Always logs the throwable. A set listener gets its error code and message (-1 and the
     * throwable's message for any other error).
     */
    @Override
    public final void accept(Throwable throwable) throws Exception {

        MyLog.e(throwable);
        if (listener != null) {
            if (throwable instanceof MessageSDKException) {
                listener.onError(((MessageSDKException) throwable).getErrorCode(),
                        ((MessageSDKException) throwable).getErrorMsg());
            } else {
                listener.onError(-1, throwable.getMessage());
            }
        }
    }
}
