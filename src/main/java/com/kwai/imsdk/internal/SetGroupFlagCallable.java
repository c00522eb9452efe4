/*
 * Sends a group flag change for one group through the message manager of the owner's sub-business
 * and returns the parsed EmptyEvent reply as a Result2. call only delegates to setGroupFlag, so
 * the empty-id check and the request run on whatever thread invokes call.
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

/**
 * groupId and flag are fixed at construction, while owner.mSubBiz is read again on every call.
 */
public final class SetGroupFlagCallable implements Callable<Result2<GroupProtocol.EmptyEvent>> { final ImManagerInternal owner; public SetGroupFlagCallable(ImManagerInternal owner,String groupId,boolean flag) {this.owner=owner;
    this.groupId = groupId;
    this.flag = flag;
  }

  final String groupId;
  final boolean flag;

  public Result2<GroupProtocol.EmptyEvent> call() throws Exception {
    return setGroupFlag();
  }

  /**
   * Sends setGroupFlag with the given flag for groupId.
   */
  private Result2<GroupProtocol.EmptyEvent> setGroupFlag() throws Exception {
    // The client is built even when the request is skipped. Only its mSubBiz is used, to pick the
    // KwaiMessageManager.
    GroupClient client = GroupClient.forSubBiz(this.owner.mSubBiz);
    // A null or empty group id returns error 1004 without a request, like the other group setters.
    if (TextUtils.isEmpty(groupId)) {
      return new Result2<GroupProtocol.EmptyEvent>(MessageSDKErrorCode.msgBodyWrongfulCode).setErrorMsg("group id is empty");
    } else {
      // The reply code is not checked here; callers read it from the returned Result2.
      return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(client.mSubBiz).setGroupFlag(groupId, flag),
              GroupProtocol.EmptyEvent.class);
    }
  }
}
