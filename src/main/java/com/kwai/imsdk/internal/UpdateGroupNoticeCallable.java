package com.kwai.imsdk.internal;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.message.KwaiMessageManager;

import java.util.concurrent.Callable;

public final class UpdateGroupNoticeCallable
        implements Callable
{
    final ImManagerInternal owner;
    final String groupId;
    final String groupDesc;

    public UpdateGroupNoticeCallable(ImManagerInternal owner, String groupId, String groupDesc) {
        this.owner = owner;
        this.groupId = groupId;
        this.groupDesc = groupDesc;
    }

    @Override
    public final Object call()
            throws Exception
    {
        // Sets the description of groupId to groupDesc through the message manager of the owner's
        // sub-biz. The reply is parsed as EmptyEvent and returned as a Result2 without checking
        // its code.
        GroupClient groupClient = GroupClient.forSubBiz(owner.mSubBiz);
        return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(groupClient.mSubBiz).setGroupDesc(groupId, groupDesc), GroupProtocol.EmptyEvent.class);
    }

    private Result2<GroupProtocol.EmptyEvent> setGroupDesc()
    {
        GroupClient groupClient = GroupClient.forSubBiz(owner.mSubBiz);
        return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(groupClient.mSubBiz).setGroupDesc(groupId, groupDesc), GroupProtocol.EmptyEvent.class);
    }
}
