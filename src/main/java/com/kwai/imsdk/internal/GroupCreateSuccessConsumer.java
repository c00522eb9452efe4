package com.kwai.imsdk.internal;

import android.support.annotation.NonNull;

import com.kwai.imsdk.ResultCallback;
import com.kwai.imsdk.group.KwaiGroupCreateResponse;

import io.reactivex.functions.Consumer;

public final class GroupCreateSuccessConsumer
        implements Consumer
{
    final ImManagerInternal owner;
    final ResultCallback callback;

    public GroupCreateSuccessConsumer(ImManagerInternal owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void accept(@NonNull Object object)
            throws Exception
    {
        // Success step of group creation, which forwards the response to the caller. The callback
        // is optional; when it is null the response is not reported anywhere.
        KwaiGroupCreateResponse response = (KwaiGroupCreateResponse) object;
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    private void notifyCreateSuccess(@NonNull KwaiGroupCreateResponse response)
    {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }
}
