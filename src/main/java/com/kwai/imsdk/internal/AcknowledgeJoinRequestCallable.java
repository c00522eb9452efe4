package com.kwai.imsdk.internal;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.message.KwaiMessageManager;

import java.util.concurrent.Callable;

/**
 * Callable that sends the join-request acknowledgement of one group with a long value and a
 * type. Neither number is checked here; both are passed to acknowledgeJoinRequest unchanged.
 */
public final class AcknowledgeJoinRequestCallable implements Callable {
    final ImManagerInternal provider;
    final String groupId;
    final long timestamp;
    final int count;

    public AcknowledgeJoinRequestCallable(ImManagerInternal provider, String groupId, long timestamp, int count) {
        this.provider = provider;
        this.groupId = groupId;
        this.timestamp = timestamp;
        this.count = count;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        // The client is resolved from the provider's mSubBiz on each call. The reply is parsed
        // into a Result2 of EmptyMessage.
        GroupClient client = GroupClient.forSubBiz(this.provider.mSubBiz);
        return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(client.mSubBiz).acknowledgeJoinRequest(this.groupId, this.timestamp, this.count), GroupProtocol.EmptyMessage.class);
    }

    private Result2<GroupProtocol.EmptyMessage> request() {
        GroupClient client = GroupClient.forSubBiz(this.provider.mSubBiz);
        return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(client.mSubBiz).acknowledgeJoinRequest(this.groupId, this.timestamp, this.count), GroupProtocol.EmptyMessage.class);
    }
}
