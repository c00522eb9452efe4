package com.kwai.imsdk.internal;

import com.kwai.imsdk.CompletionListener;
import com.kwai.imsdk.internal.util.ThrowableConsumer;

/**
 * Error consumer that passes every throwable to the ThrowableConsumer base, including a null one.
 */
public final class SetMemberMuteErrorConsumer extends ThrowableConsumer {
    final ImManagerInternal provider;
    final CompletionListener listener;

    public SetMemberMuteErrorConsumer(ImManagerInternal provider, CompletionListener completionListener) {
        this.provider = provider;
        this.listener = completionListener;
    }

    @Override // com.kwai.imsdk.internal.util.ThrowableConsumer
    public final void accept(Throwable throwable) throws Exception {
        // The base handling runs first, whether or not a listener was given.
        super.accept(throwable);
        if (this.listener != null && throwable != null) {
            this.listener.onError(-1, throwable.getMessage());
        }
    }
}
