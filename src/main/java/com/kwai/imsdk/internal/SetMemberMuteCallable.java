package com.kwai.imsdk.internal;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.message.KwaiMessageManager;

import java.util.concurrent.Callable;

/**
 * Callable that sets the member mute flag. The int state is reduced to a boolean before sending: state 2
 * sends true, and 0, 1, 3 or any other value sends false.
 */
public final class SetMemberMuteCallable implements Callable {
    final ImManagerInternal provider;
    final String groupId;
    final int state;

    public SetMemberMuteCallable(ImManagerInternal provider, String groupId, int state) {
        this.provider = provider;
        this.groupId = groupId;
        this.state = state;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        GroupClient client = GroupClient.forSubBiz(this.provider.mSubBiz);
        // state 2 switches the setting on, anything else switches it off
        boolean enabled = this.state == 2;
        return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(client.mSubBiz).setMemberMute(this.groupId, enabled), GroupProtocol.EmptyRequest.class);
    }

    private Result2<GroupProtocol.EmptyRequest> request() {
        GroupClient client = GroupClient.forSubBiz(this.provider.mSubBiz);
        // This must keep the same state-to-boolean rule as call(), so both paths send the same
        // value for the same state.
        boolean enabled = this.state == 2;
        return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(client.mSubBiz).setMemberMute(this.groupId, enabled), GroupProtocol.EmptyRequest.class);
    }
}
