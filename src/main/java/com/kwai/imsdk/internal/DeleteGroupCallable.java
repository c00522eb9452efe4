package com.kwai.imsdk.internal;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.message.KwaiMessageManager;

import java.util.concurrent.Callable;

public final class DeleteGroupCallable
        implements Callable
{
    final ImManagerInternal owner;
    final String groupId;

    public DeleteGroupCallable(ImManagerInternal owner, String groupId) {
        this.owner = owner;
        this.groupId = groupId;
    }

    /**
     * Sends the delete request for groupId through the message manager of the owner's sub-biz and
     * parses the reply as EmptyPing. The Result2 is returned without a code check, so callers must
     * test it before acting.
     */
    @Override
    public final Object call()
            throws Exception
    {
        GroupClient groupClient = GroupClient.forSubBiz(owner.mSubBiz);
        return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(groupClient.mSubBiz).deleteGroup(groupId), GroupProtocol.EmptyPing.class);
    }

    private Result2<GroupProtocol.EmptyPing> deleteGroup()
    {
        GroupClient groupClient = GroupClient.forSubBiz(owner.mSubBiz);
        return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(groupClient.mSubBiz).deleteGroup(groupId), GroupProtocol.EmptyPing.class);
    }
}
