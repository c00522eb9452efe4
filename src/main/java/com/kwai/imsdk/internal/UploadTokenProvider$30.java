package com.kwai.imsdk.internal;

import android.support.annotation.NonNull;

import com.kwai.imsdk.CompletionListener;

import io.reactivex.functions.Consumer;

public final class UploadTokenProvider$30
        implements Consumer
{
    final UploadTokenProvider owner;
    final CompletionListener listener;

    public UploadTokenProvider$30(UploadTokenProvider owner, CompletionListener listener) {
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
