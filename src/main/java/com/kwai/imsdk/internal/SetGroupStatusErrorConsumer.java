package com.kwai.imsdk.internal;

import com.kwai.imsdk.CompletionListener;
import com.kwai.imsdk.internal.util.ThrowableConsumer;

public final class SetGroupStatusErrorConsumer
        extends ThrowableConsumer
{
    final ImManagerInternal owner;
    final CompletionListener listener;

    public SetGroupStatusErrorConsumer(ImManagerInternal owner, CompletionListener listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void accept(Throwable throwable)
            throws Exception
    {
        // The base ThrowableConsumer handling always runs first for each error, regardless of
        // whether listener is null.
        super.accept(throwable);
        if ((listener != null) && (throwable != null)) {
            listener.onError(-1, throwable.getMessage());
        }
    }
}
