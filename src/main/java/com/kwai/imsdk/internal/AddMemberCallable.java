package com.kwai.imsdk.internal;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.message.KwaiMessageManager;

import java.util.concurrent.Callable;

/**
 * Sends the join request for groupId (memberId as inviter, source as join type, description as
 * the verification text) and parses the reply as StatusCodeMessage, as AddMemberSuccessConsumer
 * reads it.
 */
public final class AddMemberCallable implements Callable {
    final ImManagerInternal owner;
    final String groupId;
    final String memberId;
    final int source;
    final String description;

    public AddMemberCallable(ImManagerInternal owner, String groupId, String memberId, int source, String description) {
        this.owner = owner;
        this.groupId = groupId;
        this.memberId = memberId;
        this.source = source;
        this.description = description;
    }

    @Override
    public final Object call() throws Exception {
        GroupClient groupClient = GroupClient.forSubBiz(owner.mSubBiz);
        return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(groupClient.mSubBiz)
                .joinGroup(groupId, memberId, source, description), GroupProtocol.StatusCodeMessage.class);
    }
}
