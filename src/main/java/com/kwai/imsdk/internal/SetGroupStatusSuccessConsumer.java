package com.kwai.imsdk.internal;

import android.support.annotation.NonNull;

import com.kwai.imsdk.CompletionListener;

import io.reactivex.functions.Consumer;

public final class SetGroupStatusSuccessConsumer
        implements Consumer
{
    final ImManagerInternal owner;
    final CompletionListener listener;

    public SetGroupStatusSuccessConsumer(ImManagerInternal owner, CompletionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * Success step for a reply that carries no needed data; the emitted value is not examined.
     */
    @Override
    public final void accept(@NonNull Object object)
            throws Exception
    {}

    private static void onSuccess() {}
}
