/*
 * Serves as an RxJava mapping step from one sync response to a stream of stored groups. It saves
 * the synced items and the response timestamp before reading back the local list.
 */
package com.kwai.imsdk.internal;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.internal.data.FailureException;
import com.kwai.imsdk.internal.data.GroupInfo;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.group.BizPreferences;
import com.kwai.imsdk.internal.group.GroupBiz;
import com.kwai.imsdk.internal.utils.GroupConverter;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

/**
 * Turns a group sync result into every locally stored group, or into an error Observable when the code
 * is nonzero or the value is null.
 */
public final class GroupInfoSyncMapper implements Function<Result2<GroupProtocol.SyncResponse>, ObservableSource<List<GroupInfo>>> {
  final ImManagerInternal provider;

  public GroupInfoSyncMapper(ImManagerInternal provider) {
    this.provider = provider;
  }

  @Override
  public ObservableSource<List<GroupInfo>> apply(Result2<GroupProtocol.SyncResponse> result) throws Exception {
    return syncGroupInfoList(result);
  }

  private ObservableSource<List<GroupInfo>> syncGroupInfoList(Result2<GroupProtocol.SyncResponse> result)
      throws Exception {
    // Code 0 with a null value falls to the error branch, giving a FailureException that carries
    // code 0.
    if (result.getResultCode() == 0 && result.getValue() != null) {
      // The insert is issued before the full read below, and that read returns every stored group,
      // not only the items in this response.
      GroupBiz.getInstance(provider.mSubBiz)
          .bulkInsertGroupInfoList(GroupConverter.toGroupInfos(result.getValue().items));
      // The response's profile timestamp is saved as the sync offset only on success, so a failed
      // sync leaves the earlier offset in place.
      BizPreferences.getInstance(provider.mSubBiz)
          .putLong("key_group_info_list_sync_offset", result.getValue().profile.timestamp);

      // Observable.just emits the whole list as one item and then completes.
      return Observable.just(GroupBiz.getInstance(provider.mSubBiz).getAllGroupList());
    }

    // The failure reaches the subscriber through onError instead of being thrown.
    return Observable.error(new FailureException(result.getResultCode(), result.getErrorMsg()));
  }
}
