/*
 * Passes each throwable to ThrowableConsumer first. It then returns early when either the send
 * result or the throwable is null.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.SendResult;
import com.kwai.imsdk.internal.util.ThrowableConsumer;

import java.util.List;

final class ErrorLoggingConsumer extends ThrowableConsumer {
    final ImManagerInternal manager;
    final SendResult sendResult;
    final List items;

    ErrorLoggingConsumer(ImManagerInternal manager, SendResult sendResult, List items) {
        this.manager = manager;
        this.sendResult = sendResult;
        this.items = items;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        super.accept(throwable);
        // When the send result is null, nothing after the parent's handling runs; the items and
        // manager fields are not read here.
        if (sendResult == null || throwable == null) {
            return;
        }
        throwable.getMessage();
    }
}
