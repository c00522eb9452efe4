package com.kwai.imsdk.internal;

import android.text.TextUtils;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.client.MessageSDKErrorCode;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.message.KwaiMessageManager;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Sets the members config for the given uids with enabled fixed to true. RemoveAdminsCallable is
 * the same call with false.
 */
public final class AddAdminsCallable implements Callable<Result2<GroupProtocol.EmptyEvent>> { final ImManagerInternal owner; public AddAdminsCallable(ImManagerInternal owner,String groupId,List uids) {this.owner=owner;
    this.groupId = groupId;
    this.enabled = true;
    this.uids=uids;
  }
  
  final List uids;
  final boolean enabled;
  final String groupId;
  public Result2<GroupProtocol.EmptyEvent> call() throws Exception {
    return setGroupMembersConfig();
  }
  
  private Result2<GroupProtocol.EmptyEvent> setGroupMembersConfig() throws Exception {
    GroupClient client = GroupClient.forSubBiz(this.owner.mSubBiz);
    // A null or empty group id returns error 1004 without a request. The uids are not checked
    // here.
    if(TextUtils.isEmpty(this.groupId)) {
      return new Result2<GroupProtocol.EmptyEvent>(MessageSDKErrorCode.msgBodyWrongfulCode).setErrorMsg("group id is empty");
    } else {
      return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(client.mSubBiz).setGroupMembersConfig(this.groupId, enabled, this.uids), GroupProtocol.EmptyEvent.class);
    }
  }
}
