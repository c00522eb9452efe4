package com.kwai.imsdk.internal;

import com.kwai.imsdk.internal.client.ChannelClient;

import java.util.concurrent.Callable;

/**
 * Deferred unsubscribe request for channelId, through the channel client of the owner's
 * sub-business.
 */
public final class UnsubscribeChannelCallable implements Callable {
    final ImManagerInternal owner;
    final String channelId;

    public UnsubscribeChannelCallable(ImManagerInternal owner, String channelId) {
        this.owner = owner;
        this.channelId = channelId;
    }

    @Override
    public final Object call() throws Exception {
        return ChannelClient.forSubBiz(owner.mSubBiz).unsubscribe(channelId);
    }
}
