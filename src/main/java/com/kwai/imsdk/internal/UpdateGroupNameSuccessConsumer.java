package com.kwai.imsdk.internal;

import android.support.annotation.NonNull;

import com.kwai.imsdk.CompletionListener;

import io.reactivex.functions.Consumer;

public final class UpdateGroupNameSuccessConsumer
        implements Consumer
{
    final ImManagerInternal owner;
    final CompletionListener listener;

    public UpdateGroupNameSuccessConsumer(ImManagerInternal owner, CompletionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * Success step for a call whose reply carries no data that is needed here, so the emitted
     * value is not read.
     */
    @Override
    public final void accept(@NonNull Object object)
            throws Exception
    {}

    private static void onSuccess() {}
}
