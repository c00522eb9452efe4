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
     * Always logs the throwable. The error code and message are read only when a listener is set.
     */
    @Override
    public final void accept(Throwable throwable) throws Exception {

        MyLog.e(throwable);
        if (listener != null) {
            if (throwable instanceof MessageSDKException) {
                ((MessageSDKException) throwable).getErrorCode();
                ((MessageSDKException) throwable).getErrorMsg();
            } else {
                throwable.getMessage();
            }
        }
    }
}
