package com.kwai.imsdk.internal;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.data.Result2;

import java.util.List;
import java.util.concurrent.Callable;

public final class GroupDetailCallable implements Callable<Result2<GroupProtocol.SyncItemList>> { final ImManagerInternal owner; public GroupDetailCallable(ImManagerInternal owner,List ids) {this.owner=owner;
    this.ids=ids;
  }
  
  final List ids;
  public Result2<GroupProtocol.SyncItemList> call() throws Exception {
    return this.queryGroupInfoByIds();
  }
  
  /**
   * The fetch runs only when call is invoked, not at construction. Null or empty ids are passed to
   * GroupClient unchecked.
   */
  private Result2<GroupProtocol.SyncItemList> queryGroupInfoByIds() {
    return GroupClient.forSubBiz(this.owner.mSubBiz).getGroupInfos(this.ids);
  }
}
