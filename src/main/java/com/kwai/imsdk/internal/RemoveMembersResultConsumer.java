package com.kwai.imsdk.internal;

import android.support.annotation.NonNull;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.CompletionListener;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.group.GroupBiz;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Success consumer for a remove-members result. On code 0 with a non-null response, it sets status
 * 3 for the given userIds in the local GroupBiz store.
 */
public final class RemoveMembersResultConsumer implements Consumer {
    final ImManagerInternal provider;
    final CompletionListener listener;
    final String groupId;
    final List userIds;

    public RemoveMembersResultConsumer(ImManagerInternal provider, CompletionListener completionListener, String groupId, List userIds) {
        this.provider = provider;
        this.listener = completionListener;
        this.groupId = groupId;
        this.userIds = userIds;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(@NonNull Object obj) throws Exception {
        Result2 result = (Result2) obj;
        // The local update runs on a successful removal whether or not a listener was given.
        if (result.getResultCode() == 0 && result.getValue() != null) {
            GroupBiz.getInstance(this.provider.mSubBiz).updateMembersStatus(this.groupId, this.userIds, 3);
        }
    }

    private void handleResult(@NonNull Result2<GroupProtocol.GroupIdMessage> result) {
        if (result.getResultCode() == 0 && result.getValue() != null) {
            GroupBiz.getInstance(this.provider.mSubBiz).updateMembersStatus(this.groupId, this.userIds, 3);
        }
    }
}
