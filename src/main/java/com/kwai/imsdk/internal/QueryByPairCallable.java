/*
 * Fetches one group member by group id and member id. The GroupClient for the manager's mSubBiz is
 * resolved, its own mSubBiz picks the KwaiMessageManager, and that manager's raw response is
 * parsed into a GroupMemberWrapper result.
 */
package com.kwai.imsdk.internal;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.message.KwaiMessageManager;

import java.util.concurrent.Callable;

public final class QueryByPairCallable implements Callable {
    final ImManagerInternal manager;
    final String groupId;
    final String memberId;

    public QueryByPairCallable(ImManagerInternal manager, String groupId, String memberId) {
        this.manager = manager;
        this.groupId = groupId;
        this.memberId = memberId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        // Both lookups run on every call, so a change to the manager's mSubBiz after construction
        // takes effect here.
        GroupClient groupClient = GroupClient.forSubBiz(this.manager.mSubBiz);
        return MessageSDKClient.parseResponse(
                KwaiMessageManager.getInstance(groupClient.mSubBiz).getGroupMember(groupId, memberId),
                GroupProtocol.GroupMemberWrapper.class);
    }

    /**
     * Performs the same lookup and parse as call, but returns the result typed as Result2 of
     * GroupMemberWrapper instead of Object.
     */
    private Result2<GroupProtocol.GroupMemberWrapper> queryMember() {
        GroupClient groupClient = GroupClient.forSubBiz(this.manager.mSubBiz);
        return MessageSDKClient.parseResponse(
                KwaiMessageManager.getInstance(groupClient.mSubBiz).getGroupMember(groupId, memberId),
                GroupProtocol.GroupMemberWrapper.class);
    }
}
