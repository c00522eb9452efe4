package com.kwai.imsdk.internal;

import android.support.annotation.NonNull;

import com.kwai.imsdk.CompletionListener;

import io.reactivex.functions.Consumer;

public final class UpdateGroupNoticeSuccessConsumer
        implements Consumer
{
    final ImManagerInternal owner;
    final CompletionListener listener;

    public UpdateGroupNoticeSuccessConsumer(ImManagerInternal owner, CompletionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * Success step for a reply that carries no needed data; the emitted value is ignored.
     */
    @Override
    public final void accept(@NonNull Object object)
            throws Exception
    {}

    private static void onSuccess() {}
}
