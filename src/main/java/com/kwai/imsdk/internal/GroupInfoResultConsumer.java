/*
 * Consumes a group item list result. On success it stores the converted group infos in the
 * sub-business's group store and reports converted group details to the callback. Otherwise it
 * passes on the result's error code and message.
 */
package com.kwai.imsdk.internal;

import android.support.annotation.NonNull;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.ResultCallback;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.group.GroupBiz;
import com.kwai.imsdk.internal.utils.GroupConverter;

import io.reactivex.functions.Consumer;

public final class GroupInfoResultConsumer implements Consumer<Result2<GroupProtocol.SyncItemList>> {
  final ImManagerInternal provider;
  final ResultCallback callback;

  public GroupInfoResultConsumer(ImManagerInternal provider, ResultCallback callback) {
    this.provider = provider;
    this.callback = callback;
  }

  public void accept(@NonNull Result2<GroupProtocol.SyncItemList> result) throws Exception {
    handleGroupInfoResult(result);
  }

  private void handleGroupInfoResult(@NonNull Result2<GroupProtocol.SyncItemList> result) {
    // With no callback nothing happens, not even the store write, so a null callback skips
    // persistence entirely.
    if (this.callback != null) {
      // Success needs both code 0 and a non-null value; code 0 with a null value goes to onError
      // carrying code 0.
      if (result.getResultCode() == 0 && result.getValue() != null) {
        // The same items array is converted twice: to group infos for storage and to group details
        // for the caller.
        GroupBiz.getInstance(this.provider.mSubBiz)
            .bulkInsertGroupInfoList(GroupConverter
                .toGroupInfos(result.getValue().items));
        this.callback
            .onSuccess(GroupConverter.toGroupDetails(result.getValue()
                .items));
      } else {
        this.callback.onError(result.getResultCode(), result.getErrorMsg());
      }
    }
  }
}
