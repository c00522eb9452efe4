package com.kwai.imsdk.internal;

import com.kwai.imsdk.ResultCallback;
import com.kwai.imsdk.internal.util.ThrowableConsumer;

/**
 * Error consumer that reports every throwable to the callback after the base handling.
 */
public final class InviteToGroupErrorConsumer extends ThrowableConsumer {
    final ImManagerInternal provider;
    final ResultCallback callback;

    public InviteToGroupErrorConsumer(ImManagerInternal provider, ResultCallback resultCallback) {
        this.provider = provider;
        this.callback = resultCallback;
    }

    @Override // com.kwai.imsdk.internal.util.ThrowableConsumer
    public final void accept(Throwable throwable) throws Exception {
        super.accept(throwable);
        if (this.callback != null) {
            // Every throwable is reported with code -1. A null throwable gets an empty message
            // instead of throwing NullPointerException.
            this.callback.onError(-1, throwable != null ? throwable.getMessage() : "");
        }
    }
}
