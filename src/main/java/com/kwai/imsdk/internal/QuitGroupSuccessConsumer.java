package com.kwai.imsdk.internal;

import android.support.annotation.NonNull;

import com.kwai.imsdk.CompletionListener;

import io.reactivex.functions.Consumer;

/**
 * Success consumer for a Boolean result.
 */
public final class QuitGroupSuccessConsumer implements Consumer {
    final ImManagerInternal provider;
    final CompletionListener listener;

    public QuitGroupSuccessConsumer(ImManagerInternal provider, CompletionListener completionListener) {
        this.provider = provider;
        this.listener = completionListener;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(@NonNull Object obj) throws Exception {
        // Unboxing happens only when a listener is set. A null Boolean then throws
        // NullPointerException from accept. QuitGroupResultMapper emits true on success only;
        // a failure reaches QuitGroupErrorConsumer.
        Boolean success = (Boolean) obj;
        if (this.listener != null && success.booleanValue()) {
            this.listener.onSuccess();
        }
    }

    private void handleResult(@NonNull Boolean success) {
        if (this.listener != null) {
            success.booleanValue();
        }
    }
}
