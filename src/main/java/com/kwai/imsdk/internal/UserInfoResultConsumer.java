/*
 * Consumes one group member lookup. On success it wraps the returned member in a one-element array
 * and converts it with the group id given at construction. It stores the converted member and then
 * passes it to the callback.
 */
package com.kwai.imsdk.internal;

import android.support.annotation.NonNull;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.ResultCallback;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.group.GroupBiz;
import com.kwai.imsdk.internal.utils.GroupConverter;

import io.reactivex.functions.Consumer;

public final class UserInfoResultConsumer implements Consumer<Result2<GroupProtocol.GroupMemberWrapper>> {
  final ImManagerInternal provider;
  final ResultCallback callback;
  /**
   * Passed to every conversion, so the stored member and the reported member are both tied to this
   * group.
   */
  final String groupId;

  public UserInfoResultConsumer(ImManagerInternal provider, ResultCallback callback,
      String groupId) {
    this.provider = provider;
    this.callback = callback;
    this.groupId = groupId;
  }

  public void accept(@NonNull Result2<GroupProtocol.GroupMemberWrapper> result) throws Exception {
    handleUserInfoResult(result);
  }

  private void handleUserInfoResult(@NonNull Result2<GroupProtocol.GroupMemberWrapper> result) {
    // A null callback skips the store write as well as the report.
    if (this.callback != null) {
      if (result.getResultCode() == 0 && result.getValue() != null) {
        // The member is converted twice, once for the store and once for the callback.
        GroupBiz.getInstance(this.provider.mSubBiz)
            .bulkInsertGroupMembers(GroupConverter
                .toGroupMembers(new GroupProtocol.MemberInfo[]{
                            (result.getValue()).member},
                        this.groupId));
        // get(0) takes the one member built from the one-element array and needs the converter to
        // return at least one entry for it.
        this.callback.onSuccess(GroupConverter
            .toGroupMembers(new GroupProtocol.MemberInfo[]{(result.getValue()).member},
                this.groupId).get(0));
      } else {
        // Code 0 with a null value also lands here, so onError can receive code 0.
        this.callback.onError(result.getResultCode(), result.getErrorMsg());
      }
    }
  }
}
