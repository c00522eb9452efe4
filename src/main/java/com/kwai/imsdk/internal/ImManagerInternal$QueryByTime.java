package com.kwai.imsdk.internal;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.message.KwaiMessageManager;

import java.util.concurrent.Callable;

/**
 * Callable that queries the records of one group with a timestamp and a count. Neither number is
 * checked here; both are passed to queryGroupRecords unchanged.
 */
public final class ImManagerInternal$QueryByTime implements Callable {
    final ImManagerInternal provider;
    final String groupId;
    final long timestamp;
    final int count;

    public ImManagerInternal$QueryByTime(ImManagerInternal uploadTokenProvider, String groupId, long timestamp, int count) {
        this.provider = uploadTokenProvider;
        this.groupId = groupId;
        this.timestamp = timestamp;
        this.count = count;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        // The client is resolved from the provider's mSubBiz on each call. The reply is parsed
        // into a Result2 of GroupRecordsResponse.
        GroupClient client = GroupClient.getInstance(this.provider.mSubBiz);
        return MessageSDKClient.parseResult(KwaiMessageManager.getInstance(client.mSubBiz).queryGroupRecords(this.groupId, this.timestamp, this.count), GroupProtocol.GroupRecordsResponse.class);
    }

    private Result2<GroupProtocol.GroupRecordsResponse> request() {
        GroupClient client = GroupClient.getInstance(this.provider.mSubBiz);
        return MessageSDKClient.parseResult(KwaiMessageManager.getInstance(client.mSubBiz).queryGroupRecords(this.groupId, this.timestamp, this.count), GroupProtocol.GroupRecordsResponse.class);
    }
}
