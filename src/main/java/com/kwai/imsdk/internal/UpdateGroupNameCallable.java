package com.kwai.imsdk.internal;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.message.KwaiMessageManager;

import java.util.concurrent.Callable;

public final class UpdateGroupNameCallable
        implements Callable
{
    final ImManagerInternal owner;
    final String groupId;
    final String name;

    public UpdateGroupNameCallable(ImManagerInternal owner, String groupId, String name) {
        this.owner = owner;
        this.groupId = groupId;
        this.name = name;
    }

    /**
     * Renames groupId to name through the message manager of the owner's sub-biz. The reply is
     * parsed as EmptyEvent and returned as a Result2, and its code is not checked here.
     */
    @Override
    public final Object call()
            throws Exception
    {
        GroupClient groupClient = GroupClient.forSubBiz(owner.mSubBiz);
        return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(groupClient.mSubBiz).setGroupName(groupId, name), GroupProtocol.EmptyEvent.class);
    }

    private Result2<GroupProtocol.EmptyEvent> setGroupName()
    {
        GroupClient groupClient = GroupClient.forSubBiz(owner.mSubBiz);
        return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(groupClient.mSubBiz).setGroupName(groupId, name), GroupProtocol.EmptyEvent.class);
    }
}
