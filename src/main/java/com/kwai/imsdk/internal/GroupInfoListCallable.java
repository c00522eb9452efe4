package com.kwai.imsdk.internal;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.group.BizPreferences;
import com.kwai.imsdk.internal.message.KwaiMessageManager;

import java.util.concurrent.Callable;

public final class GroupInfoListCallable implements Callable<Result2<GroupProtocol.SyncResponse>> { final ImManagerInternal owner; public GroupInfoListCallable(ImManagerInternal owner) {this.owner=owner;}
  public Result2<GroupProtocol.SyncResponse> call() throws Exception {
    return queryGroupInfoSyncOffset();
  }
  
  /**
   * Syncs group info from the saved offset, or from -1 when no offset is stored yet. The key must
   * match the one GroupInfoSyncMapper writes after a successful sync.
   */
  private Result2<GroupProtocol.SyncResponse> queryGroupInfoSyncOffset() {
    GroupClient client = GroupClient.forSubBiz(this.owner.mSubBiz);
    return MessageSDKClient.parseResponse(KwaiMessageManager.getInstance(client.mSubBiz).getUserGroupList(
        BizPreferences.getInstance(client.mSubBiz).getLong("key_group_info_list_sync_offset", -1L)),
        GroupProtocol.SyncResponse.class);
  }
}
