package com.kwai.imsdk.internal;

import android.support.annotation.NonNull;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.CompletionListener;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.group.GroupBiz;

import io.reactivex.functions.Consumer;

public final class ClearCachedChannelConsumer
        implements Consumer
{
    final ImManagerInternal owner;
    final CompletionListener listener;
    final String groupId;

    public ClearCachedChannelConsumer(ImManagerInternal owner, CompletionListener listener, String groupId) {
        this.owner = owner;
        this.listener = listener;
        this.groupId = groupId;
    }

    @Override
    public final void accept(@NonNull Object object)
            throws Exception
    {
        // Local removal needs a successful delete reply (code 0
        // with a value), whether or not a listener was supplied. A supplied listener hears
        // onSuccess after it, or onError with the reply's code and message.
        Result2 result = (Result2) object;
        if ((result.getResultCode() == 0) && (result.getValue() != null)) {
            GroupBiz.getInstance(owner.mSubBiz).deleteGroup(groupId);
            if (listener != null) {
                listener.onSuccess();
            }
        } else if (listener != null) {
            listener.onError(result.getResultCode(), result.getErrorMsg());
        }
    }

    private void deleteLocalGroup(@NonNull Result2<GroupProtocol.EmptyPing> result)
    {
        if ((result.getResultCode() == 0) && (result.getValue() != null)) {
            GroupBiz.getInstance(owner.mSubBiz).deleteGroup(groupId);
        }
    }
}
