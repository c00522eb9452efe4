package com.kwai.imsdk.internal;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.client.MessageSDKErrorCode;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.message.KwaiMessageManager;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Callable that invites userIds into the group with an extra string and returns a Result2 of
 * RoleMessage.
 */
public final class InviteToGroupCallable implements Callable {
    final ImManagerInternal provider;
    final String groupId;
    final List userIds;
    final String extra;

    public InviteToGroupCallable(ImManagerInternal provider, String groupId, List userIds, String extra) {
        this.provider = provider;
        this.groupId = groupId;
        this.userIds = userIds;
        this.extra = extra;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        GroupClient client = GroupClient.forSubBiz(this.provider.mSubBiz);
        // Only a null list is rejected locally, with code 1004, and in that case no request is
        // sent. An empty list is not caught here and is sent as it is.
        return this.userIds == null ? new Result2<>(MessageSDKErrorCode.msgBodyWrongfulCode).setErrorMsg("user id is empty")
                : MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(client.mSubBiz).inviteToGroup(this.groupId, this.userIds, this.extra), GroupProtocol.RoleMessage.class);
    }

    private Result2<GroupProtocol.RoleMessage> request() {
        GroupClient client = GroupClient.forSubBiz(this.provider.mSubBiz);
        // This keeps the same null check and code 1004 as call().
        return this.userIds == null ? new Result2<GroupProtocol.RoleMessage>(MessageSDKErrorCode.msgBodyWrongfulCode).setErrorMsg("user id is empty")
                : MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(client.mSubBiz).inviteToGroup(this.groupId, this.userIds, this.extra), GroupProtocol.RoleMessage.class);
    }
}
