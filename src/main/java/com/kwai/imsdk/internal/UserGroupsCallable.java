/*
 * Deferred fetch of the groups for a list of ids in the owner's sub-business, returning the parsed
 * SyncItemList reply as a Result2. call() only delegates to queryGroupInfoList, so the request is
 * made only when call() runs.
 */
package com.kwai.imsdk.internal;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.message.KwaiMessageManager;

import java.util.List;
import java.util.concurrent.Callable;

public final class UserGroupsCallable implements Callable<Result2<GroupProtocol.SyncItemList>> { final ImManagerInternal owner; public UserGroupsCallable(ImManagerInternal owner,List ids) {this.owner=owner;
    this.ids=ids;
  }
  
  final List ids;
  public Result2<GroupProtocol.SyncItemList> call() throws Exception {
    return this.queryGroupInfoList();
  }
  
  /**
   * Queries the groups for these ids through KwaiMessageManager and parses the reply as a
   * SyncItemList, rather than using GroupClient.getGroupInfos like GroupDetailCallable.
   */
  private Result2<GroupProtocol.SyncItemList> queryGroupInfoList() {
    // The GroupClient is used only to obtain the sub-biz key that selects the KwaiMessageManager.
    GroupClient client = GroupClient.forSubBiz(this.owner.mSubBiz);
    // The reply is parsed and returned without checking its code.
    return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(client.mSubBiz).getUserGroupsInternal(this.ids), GroupProtocol.SyncItemList.class);
  }
}
