package com.kwai.imsdk.internal;

import com.kwai.imsdk.ResultCallback;
import com.kwai.imsdk.internal.data.GroupInfo;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Success consumer that passes the emitted list to callback.onSuccess unchanged. An empty list is
 * still delivered as success, and a null callback drops it.
 */
public final class GroupInfoListSuccessConsumer implements Consumer {
    final ImManagerInternal provider;
    final ResultCallback callback;

    public GroupInfoListSuccessConsumer(ImManagerInternal provider, ResultCallback resultCallback) {
        this.provider = provider;
        this.callback = resultCallback;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        // The cast assumes the upstream emits a List.
        List list = (List) obj;
        if (this.callback != null) {
            this.callback.onSuccess(list);
        }
    }

    private void deliver(List<GroupInfo> list) throws Exception {
        if (this.callback != null) {
            this.callback.onSuccess(list);
        }
    }
}
