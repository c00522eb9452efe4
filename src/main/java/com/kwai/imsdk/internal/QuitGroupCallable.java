package com.kwai.imsdk.internal;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.message.KwaiMessageManager;

import java.util.concurrent.Callable;

/**
 * Callable that sends the quit-group request for groupId and returns a Result2 of GroupRefMessage.
 * No user id is passed here.
 */
public final class QuitGroupCallable implements Callable {
    final ImManagerInternal provider;
    final String groupId;

    public QuitGroupCallable(ImManagerInternal provider, String groupId) {
        this.provider = provider;
        this.groupId = groupId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        // The client and message manager are resolved from the provider's mSubBiz on every call.
        GroupClient client = GroupClient.forSubBiz(this.provider.mSubBiz);
        return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(client.mSubBiz).quitGroup(this.groupId), GroupProtocol.GroupRefMessage.class);
    }

    private Result2<GroupProtocol.GroupRefMessage> request() {
        GroupClient client = GroupClient.forSubBiz(this.provider.mSubBiz);
        return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(client.mSubBiz).quitGroup(this.groupId), GroupProtocol.GroupRefMessage.class);
    }
}
