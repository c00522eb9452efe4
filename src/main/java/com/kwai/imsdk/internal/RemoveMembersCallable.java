package com.kwai.imsdk.internal;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.message.KwaiMessageManager;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Callable that asks for userIds to be removed from the group. Unlike the invite path, a null list
 * is not checked here and goes to kickGroupMembers unchanged.
 */
public final class RemoveMembersCallable implements Callable {
    final ImManagerInternal provider;
    final String groupId;
    final List userIds;

    public RemoveMembersCallable(ImManagerInternal provider, String groupId, List userIds) {
        this.provider = provider;
        this.groupId = groupId;
        this.userIds = userIds;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        // The reply is parsed into a Result2 of GroupIdMessage, with the client resolved
        // from mSubBiz on each call.
        GroupClient client = GroupClient.forSubBiz(this.provider.mSubBiz);
        return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(client.mSubBiz).kickGroupMembers(this.groupId, this.userIds), GroupProtocol.GroupIdMessage.class);
    }

    private Result2<GroupProtocol.GroupIdMessage> request() {
        GroupClient client = GroupClient.forSubBiz(this.provider.mSubBiz);
        return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(client.mSubBiz).kickGroupMembers(this.groupId, this.userIds), GroupProtocol.GroupIdMessage.class);
    }
}
