/*
 * Consumes a group item list result by storing the converted group infos and handing the raw
 * SyncItemList to the callback. A failure passes on the result's code and message.
 */
package com.kwai.imsdk.internal;

import android.support.annotation.NonNull;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.ResultCallback;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.group.GroupBiz;
import com.kwai.imsdk.internal.utils.GroupConverter;

import io.reactivex.functions.Consumer;

public final class SendResultConsumer implements Consumer<Result2<GroupProtocol.SyncItemList>> {
  final ImManagerInternal provider;
  final ResultCallback callback;

  public SendResultConsumer(ImManagerInternal provider, ResultCallback callback) {
    this.provider = provider;
    this.callback = callback;
  }

  public void accept(@NonNull Result2<GroupProtocol.SyncItemList> result) throws Exception {
    handleSendResult(result);
  }

  private void handleSendResult(@NonNull Result2<GroupProtocol.SyncItemList> result) {
    // A null callback skips both the store write and any report.
    if (this.callback != null) {
      // Code 0 with a null value counts as failure and reaches onError with code 0.
      if (result.getResultCode() == 0 && result.getValue() != null) {
        GroupBiz.getInstance(this.provider.mSubBiz)
            .bulkInsertGroupInfoList(GroupConverter.toGroupInfos(result.getValue().items));
        // The caller gets the protocol object itself, while only the store receives converted
        // group infos.
        this.callback.onSuccess(result.getValue());
      } else {
        this.callback.onError(result.getResultCode(), result.getErrorMsg());
      }
    }
  }
}
