/*
 * Makes targetUid the owner of groupId through the message manager of the owner's sub-business and
 * returns the parsed EmptyEvent reply as a Result2. call only delegates to setGroupOwner, so the
 * checks and the request run on whatever thread invokes call. Both ids are fixed at construction.
 */
package com.kwai.imsdk.internal;

import android.text.TextUtils;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.client.MessageSDKErrorCode;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.message.KwaiMessageManager;

import java.util.concurrent.Callable;

public final class SetGroupOwnerCallable implements Callable<Result2<GroupProtocol.EmptyEvent>> { final ImManagerInternal owner; public SetGroupOwnerCallable(ImManagerInternal owner,String groupId,String targetUid) {this.owner=owner;
    this.groupId = groupId;
    this.targetUid = targetUid;
  }

  final String groupId;
  final String targetUid;

  public Result2<GroupProtocol.EmptyEvent> call() throws Exception {
    return setGroupOwner();
  }

  /**
   * Sets targetUid as the owner of groupId (setGroupOwner).
   */
  private Result2<GroupProtocol.EmptyEvent> setGroupOwner() throws Exception {
    // The client is built before the checks, so it is created even when no request follows.
    GroupClient client = GroupClient.forSubBiz(this.owner.mSubBiz);
    // Both ids must be non-empty. Otherwise error 1004 is returned and no request is made.
    if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(targetUid)) {
      return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(client.mSubBiz).setGroupOwner(groupId, targetUid),
              GroupProtocol.EmptyEvent.class);
    } else {
      // The error text names both inputs because either one failing the check leads here. For
      // example, groupId "g1" with targetUid "" returns this 1004 result.
      return new Result2<GroupProtocol.EmptyEvent>(MessageSDKErrorCode.msgBodyWrongfulCode).setErrorMsg("group id or targetUid is empty");
    }
  }
}
