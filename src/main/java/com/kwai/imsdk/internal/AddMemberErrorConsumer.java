package com.kwai.imsdk.internal;

import com.kwai.imsdk.ResultCallback;
import com.kwai.imsdk.internal.util.ThrowableConsumer;

public final class AddMemberErrorConsumer
        extends ThrowableConsumer
{
    final ImManagerInternal owner;
    final ResultCallback callback;

    public AddMemberErrorConsumer(ImManagerInternal owner, ResultCallback callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void accept(Throwable throwable)
            throws Exception
    {
        // After the base handling, every throwable reports code -1 with its message, or "" when
        // the throwable is null.
        super.accept(throwable);
        if (callback != null) {
            callback.onError(-1, throwable != null ? throwable.getMessage() : "");
        }
    }
}
