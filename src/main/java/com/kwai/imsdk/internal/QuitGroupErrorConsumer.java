package com.kwai.imsdk.internal;

import com.kwai.imsdk.CompletionListener;
import com.kwai.imsdk.internal.data.FailureException;
import com.kwai.imsdk.internal.util.ThrowableConsumer;

/**
 * Error consumer that tells FailureException, which carries a result code and message, apart from
 * other throwables, where only getMessage is available.
 */
public final class QuitGroupErrorConsumer extends ThrowableConsumer {
    final ImManagerInternal provider;
    final CompletionListener listener;

    public QuitGroupErrorConsumer(ImManagerInternal provider, CompletionListener completionListener) {
        this.provider = provider;
        this.listener = completionListener;
    }

    @Override // com.kwai.imsdk.internal.util.ThrowableConsumer
    public final void accept(Throwable throwable) throws Exception {
        super.accept(throwable);
        if (this.listener != null) {
            // instanceof is false for null, so a null throwable falls through to the next branch,
            // which skips it as well.
            if (throwable instanceof FailureException) {
                this.listener.onError(((FailureException) throwable).getResultCode(),
                        ((FailureException) throwable).getErrorMsg());
            } else if (throwable != null) {
                this.listener.onError(-1, throwable.getMessage());
            }
        }
    }
}
