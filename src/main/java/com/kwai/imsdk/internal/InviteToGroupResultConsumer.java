package com.kwai.imsdk.internal;

import android.support.annotation.NonNull;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.ResultCallback;
import com.kwai.imsdk.internal.data.Result2;

import io.reactivex.functions.Consumer;

/**
 * Success consumer for an invite-members Result2. It makes exactly one callback call, or none when
 * callback is null.
 */
public final class InviteToGroupResultConsumer implements Consumer {
    final ImManagerInternal provider;
    final ResultCallback callback;

    public InviteToGroupResultConsumer(ImManagerInternal provider, ResultCallback resultCallback) {
        this.provider = provider;
        this.callback = resultCallback;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(@NonNull Object obj) throws Exception {
        Result2 result = (Result2) obj;
        if (this.callback != null) {
            // Success needs both result code 0 and a non-null response. Code 0 with a null
            // response goes to onError with code 0.
            if (result.getResultCode() == 0 && result.getValue() != null) {
                // The cast assumes the upstream emits a Result2 of RoleMessage.
                this.callback.onSuccess(((GroupProtocol.RoleMessage) result.getValue()).role);
            } else {
                this.callback.onError(result.getResultCode(), result.getErrorMsg());
            }
        }
    }

    private void handleResult(@NonNull Result2<GroupProtocol.RoleMessage> result) {
        if (this.callback != null) {
            if (result.getResultCode() == 0 && result.getValue() != null) {
                this.callback.onSuccess(result.getValue().role);
            } else {
                this.callback.onError(result.getResultCode(), result.getErrorMsg());
            }
        }
    }
}
