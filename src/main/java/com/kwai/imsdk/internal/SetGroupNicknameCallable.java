package com.kwai.imsdk.internal;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.message.KwaiMessageManager;

import java.util.concurrent.Callable;

/**
 * Callable that sends a member-setting update carrying one string value (the group nickname)
 * for the given group. The reply is parsed into a Result2 of EmptyRequest.
 */
public final class SetGroupNicknameCallable implements Callable {
    final ImManagerInternal provider;
    final String groupId;
    final String value;

    public SetGroupNicknameCallable(ImManagerInternal provider, String groupId, String value) {
        this.provider = provider;
        this.groupId = groupId;
        this.value = value;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        // The client and message manager are resolved from the provider's mSubBiz on every call,
        // so nothing is cached between calls.
        GroupClient client = GroupClient.forSubBiz(this.provider.mSubBiz);
        return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(client.mSubBiz).setGroupNickname(this.groupId, this.value), GroupProtocol.EmptyRequest.class);
    }

    private Result2<GroupProtocol.EmptyRequest> request() {
        GroupClient client = GroupClient.forSubBiz(this.provider.mSubBiz);
        return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(client.mSubBiz).setGroupNickname(this.groupId, this.value), GroupProtocol.EmptyRequest.class);
    }
}
