package com.kwai.imsdk.internal;

import android.support.annotation.NonNull;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.ResultCallback;
import com.kwai.imsdk.internal.data.Result2;

import io.reactivex.functions.Consumer;

public final class AddMemberSuccessConsumer
        implements Consumer
{
    final ImManagerInternal owner;
    final ResultCallback callback;

    public AddMemberSuccessConsumer(ImManagerInternal owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void accept(@NonNull Object object)
            throws Exception
    {
        // Code 0 with a non-null value reports the status field. A nonzero code or a missing value
        // reports the reply's own code and message. Nothing is reported when callback is null.
        Result2 result = (Result2) object;
        if (callback != null)
        {
            if ((result.getResultCode() == 0) && (result.getValue() != null)) {
                callback.onSuccess(((GroupProtocol.StatusCodeMessage) result.getValue()).status);
            } else {
                callback.onError(result.getResultCode(), result.getErrorMsg());
            }
        }
    }

    private void deliverGroupResult(@NonNull Result2<GroupProtocol.StatusCodeMessage> result)
    {
        if (callback != null) {
            if ((result.getResultCode() == 0) && (result.getValue() != null)) {
                callback.onSuccess(result.getValue().status);
            } else {
                callback.onError(result.getResultCode(), result.getErrorMsg());
            }
        }
    }
}
