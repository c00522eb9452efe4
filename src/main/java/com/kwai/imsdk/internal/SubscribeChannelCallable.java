package com.kwai.imsdk.internal;

import com.kwai.imsdk.internal.client.ChannelClient;

import java.util.concurrent.Callable;

/**
 * Deferred subscribe request for channelId, with status sent as the subscription's flag, through
 * the channel client of the owner's sub-business.
 */
public final class SubscribeChannelCallable implements Callable {
    final ImManagerInternal owner;
    final String channelId;
    final boolean status;

    public SubscribeChannelCallable(ImManagerInternal owner, String channelId, boolean status) {
        this.owner = owner;
        this.channelId = channelId;
        this.status = status;
    }

    @Override
    public final Object call() throws Exception {
        return ChannelClient.forSubBiz(owner.mSubBiz).subscribe(channelId, status);
    }
}
