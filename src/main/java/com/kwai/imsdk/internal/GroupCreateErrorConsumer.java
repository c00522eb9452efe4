package com.kwai.imsdk.internal;

import com.kwai.imsdk.ResultCallback;
import com.kwai.imsdk.internal.data.FailureException;
import com.kwai.imsdk.internal.util.ThrowableConsumer;

public final class GroupCreateErrorConsumer
        extends ThrowableConsumer
{
    final ImManagerInternal owner;
    final ResultCallback callback;

    public GroupCreateErrorConsumer(ImManagerInternal owner, ResultCallback callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void accept(Throwable throwable)
            throws Exception
    {
        // The base ThrowableConsumer handling runs first. A FailureException then keeps its own
        // result code and message. Any other throwable reports -1 with its message, or "" when the
        // throwable is null.
        super.accept(throwable);
        if (callback != null) {
            if ((throwable instanceof FailureException)) {
                callback.onError(((FailureException)throwable).getResultCode(), ((FailureException)throwable).getErrorMsg());
            } else {
                callback.onError(-1, throwable != null ? throwable.getMessage() : "");
            }
        }
    }
}
