/*
 * Wraps a channel basic-info request as a Callable: the owner and ids are captured when it is
 * built, and the request is made only when call() runs.
 */
package com.kwai.imsdk.internal;

import com.kuaishou.stats.proto.StatsProto;
import com.kwai.imsdk.internal.client.ChannelClient;
import com.kwai.imsdk.internal.data.Result2;

import java.util.List;
import java.util.concurrent.Callable;

public final class ChannelBasicInfoCallable
        implements Callable
{
    final ImManagerInternal owner;
    final String[] ids;

    public ChannelBasicInfoCallable(ImManagerInternal owner, String[] ids) {
        this.owner = owner;
        this.ids = ids;
    }

    @Override
    public final Object call()
            throws Exception
    {
        // The client is chosen by the owner's mSubBiz at call time, not when the callable is
        // built.
        return ChannelClient.forSubBiz(owner.mSubBiz).getChannelBasicInfo(ids);
    }

    private Result2<List<StatsProto.Item>> getChannelBasicInfo()
            throws Exception
    {
        return ChannelClient.forSubBiz(owner.mSubBiz).getChannelBasicInfo(ids);
    }
}
