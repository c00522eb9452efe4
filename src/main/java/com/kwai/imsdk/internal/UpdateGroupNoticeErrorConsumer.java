package com.kwai.imsdk.internal;

import com.kwai.imsdk.CompletionListener;
import com.kwai.imsdk.internal.util.ThrowableConsumer;

public final class UpdateGroupNoticeErrorConsumer
        extends ThrowableConsumer
{
    final ImManagerInternal owner;
    final CompletionListener listener;

    public UpdateGroupNoticeErrorConsumer(ImManagerInternal owner, CompletionListener listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void accept(Throwable throwable)
            throws Exception
    {
        // The base ThrowableConsumer handling runs first on every error, independent of whether a
        // listener was supplied.
        super.accept(throwable);
        if ((listener != null) && (throwable != null)) {
            listener.onError(-1, throwable.getMessage());
        }
    }
}
