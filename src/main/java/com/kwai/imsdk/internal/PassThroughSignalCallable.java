package com.kwai.imsdk.internal;

import java.util.concurrent.Callable;

/**
 * Deferred pass-through signal to the user userId, sent (and throttled) by PassThroughCallable.
 */
public final class PassThroughSignalCallable implements Callable {
    final ImManagerInternal owner;
    final String userId;

    public PassThroughSignalCallable(ImManagerInternal owner, String userId) {
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public final Object call() throws Exception {
        return new PassThroughCallable(owner, userId).call();
    }
}
