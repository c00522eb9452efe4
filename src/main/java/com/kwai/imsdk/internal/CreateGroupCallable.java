package com.kwai.imsdk.internal;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.client.MessageSDKErrorCode;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.message.KwaiMessageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public final class CreateGroupCallable
        implements Callable
{
    final ImManagerInternal owner;
    final List userIds;

    public CreateGroupCallable(ImManagerInternal owner, List userIds) {
        this.owner = owner;
        this.userIds = userIds;
    }

    @Override
    public final Object call()
            throws Exception
    {
        GroupClient groupClient = GroupClient.forSubBiz(owner.mSubBiz);
        String userId = KwaiSignalManager.getInstance().getClientUserInfo().getUserId();
        Result2 result;
        // Fewer than two ids fails locally with code 1004 before any request is sent. The check
        // runs on the raw list, before duplicates or the current user are removed.
        if (userIds.size() < 2) {
            result = new Result2<>(MessageSDKErrorCode.msgBodyWrongfulCode).setErrorMsg("user list size < 2");
        } else {
            // the current user is not sent as an invitee
            Set set = new HashSet<>(userIds);
            set.remove(userId);
            // The HashSet also drops duplicates and does not keep order. For example, [a, a, b]
            // sent by user a passes the size check but sends only [b].
            result = MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(groupClient.mSubBiz).createGroup(new ArrayList<>(set)), GroupProtocol.GroupDetailMessage.class);
        }
        return result;
    }

    private Result2<GroupProtocol.GroupDetailMessage> createGroupChat()
    {
        GroupClient groupClient = GroupClient.forSubBiz(owner.mSubBiz);
        String userId = KwaiSignalManager.getInstance().getClientUserInfo().getUserId();
        Result2 result;
        if (userIds.size() < 2)
        {
            result = new Result2<>(MessageSDKErrorCode.msgBodyWrongfulCode).setErrorMsg("user list size < 2");
        }
        else
        {
            Set set = new HashSet<>(userIds);
            set.remove(userId);
            result = MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(groupClient.mSubBiz).createGroup(new ArrayList<>(set)), GroupProtocol.GroupDetailMessage.class);
        }
        return result;
    }
}
