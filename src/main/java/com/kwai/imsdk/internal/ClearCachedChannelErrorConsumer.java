package com.kwai.imsdk.internal;

import com.kwai.imsdk.CompletionListener;
import com.kwai.imsdk.internal.util.ThrowableConsumer;

public final class ClearCachedChannelErrorConsumer
        extends ThrowableConsumer
{
    final ImManagerInternal owner;
    final CompletionListener listener;

    public ClearCachedChannelErrorConsumer(ImManagerInternal owner, CompletionListener listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void accept(Throwable throwable)
            throws Exception
    {
        // The base ThrowableConsumer handling runs first for every error, whether or not a
        // listener was given.
        super.accept(throwable);
        if ((listener != null) && (throwable != null)) {
            listener.onError(-1, throwable.getMessage());
        }
    }
}
