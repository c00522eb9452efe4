/*
 * Maps an int status onto the boolean setGroupStatus request for groupId and returns the parsed
 * EmptyEvent reply as a Result2. Unlike the other group setters, no empty-id check runs here, so
 * an empty or null groupId goes to the request unchanged.
 */
package com.kwai.imsdk.internal;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.message.KwaiMessageManager;

import java.util.concurrent.Callable;

public final class SetGroupStatusCallable
        implements Callable
{
    final ImManagerInternal owner;
    final String groupId;
    final int status;

    public SetGroupStatusCallable(ImManagerInternal owner, String groupId, int status) {
        this.owner = owner;
        this.groupId = groupId;
        this.status = status;
    }

    @Override
    public final Object call()
            throws Exception
    {
        // owner.mSubBiz is read on every call, and only the client's mSubBiz is used, to pick the
        // KwaiMessageManager.
        GroupClient groupClient = GroupClient.forSubBiz(owner.mSubBiz);
        // Only status 4 sends true. Every other value, for example 3, 0 or a negative number,
        // sends false.
        boolean bool = status == 4;
        // The parsed EmptyEvent reply is returned as a Result2 with its code unchecked.
        return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(groupClient.mSubBiz).setGroupStatus(groupId, bool), GroupProtocol.EmptyEvent.class);
    }

    /**
     * Repeats the body of call. A change to the status mapping must be made in both.
     */
    private Result2<GroupProtocol.EmptyEvent> setGroupStatus()
    {
        GroupClient groupClient = GroupClient.forSubBiz(owner.mSubBiz);
        boolean bool = status == 4;
        return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(groupClient.mSubBiz).setGroupStatus(groupId, bool), GroupProtocol.EmptyEvent.class);
    }
}
