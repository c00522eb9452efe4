/*
 * Wraps a channel-members request as a Callable: the owner and channel id are captured when it is
 * built, and the members are fetched only when call() runs.
 */
package com.kwai.imsdk.internal;

import com.kuaishou.proto.ProtoMessages;
import com.kwai.imsdk.internal.client.ChannelClient;
import com.kwai.imsdk.internal.data.Result2;

import java.util.List;
import java.util.concurrent.Callable;

public final class ChannelMembersCallable
        implements Callable
{
    final ImManagerInternal owner;
    final String channelId;

    public ChannelMembersCallable(ImManagerInternal owner, String channelId) {
        this.owner = owner;
        this.channelId = channelId;
    }

    @Override
    public final Object call()
            throws Exception
    {
        return ChannelClient.forSubBiz(owner.mSubBiz).getChannelMembers(channelId);
    }

    /**
     * Makes the same request as call() but keeps the typed result, a Result2 holding a list of app
     * users.
     */
    private Result2<List<ProtoMessages.AppUser>> getChannelMembers()
            throws Exception
    {
        return ChannelClient.forSubBiz(owner.mSubBiz).getChannelMembers(channelId);
    }
}
