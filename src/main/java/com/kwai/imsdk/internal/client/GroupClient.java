/*
 * Wraps group operations for one sub-business. Each method passes its arguments to a
 * KwaiMessageManager call for mSubBiz, takes the PacketData reply and hands it to
 * MessageSDKClient.parseResponse, together with the protobuf class the reply is decoded as.
 * Instances are held per sub-business through BizDispatcher and obtained with forSubBiz. Some
 * methods check arguments first and return MSG_BODY_WRONGFUL (1004) without sending. The rest pass
 * arguments straight through. syncGroupInfoList also reads a stored sync offset from
 * BizPreferences for the same sub-business.
 */
package com.kwai.imsdk.internal.client;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.annotation.Size;
import android.text.TextUtils;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.group.BizPreferences;
import com.kwai.imsdk.internal.message.KwaiMessageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * groups sdk public method
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class GroupClient {
  private final static String TAG = "GroupClient";

  /**
   * Supplies GroupClient instances keyed by sub-business string; create is the factory the
   * dispatcher uses for a given key.
   */
  private static final BizDispatcher<GroupClient> mDispatcher = new BizDispatcher<GroupClient>() {
    @Override
    protected GroupClient create(String subBiz) {
      return new GroupClient(subBiz);
    }
  };

  /**
   * The private constructor makes this the only way to get an instance.
   */
  public static GroupClient forSubBiz(String subBiz) {
    return mDispatcher.get(subBiz);
  }

  /**
   * Sub-business key used to look up the message manager and preferences for every request.
   */
  public final String mSubBiz;

  private GroupClient(String subBiz) {
    mSubBiz = subBiz;
  }

  /**
   * createGroup
   *
   * @param userIds the group members to create
   * @return GroupDetailMessage
   */
  private Result2<GroupProtocol.GroupDetailMessage> createGroup(@Size(min = 2) final List<String> userIds) {
    // The caller's own id is read before validation so it can be taken out of the member set
    // below.
    final String selfId = KwaiSignalManager.getInstance().getClientUserInfo().getUserId();
    Result2<GroupProtocol.GroupDetailMessage> result;
    // The size check counts the list as given, including duplicates and the caller's own id. So
    // ["a","a"] passes here, though only one distinct id is left to send.
    if (userIds.size() < 2) {
      result = new Result2<GroupProtocol.GroupDetailMessage>(MessageSDKErrorCode.ERROR.MSG_BODY_WRONGFUL.code)
          .setErrorMsg("user list size < 2");
    } else {
      // The HashSet drops duplicates, then the caller's id is removed. With self "me",
      // ["me","a","a","b"] sends a and b, in HashSet iteration order, not input order.
      Set<String> uidSet = new HashSet<>(userIds);
      uidSet.remove(selfId);

      KwaiMessageManager messageManager = KwaiMessageManager.getInstance(mSubBiz);
      PacketData responseData = messageManager.createGroup(new ArrayList<>(uidSet));

      result = MessageSDKClient.parseResponse(responseData, GroupProtocol.GroupDetailMessage.class);
    }
    return result;
  }

  /**
   * delete group
   *
   * @param groupId the group to delete
   * @return EmptyPing
   */
  private Result2<GroupProtocol.EmptyPing> getGroupInfo(@NonNull final String groupId) {
    KwaiMessageManager messageManager = KwaiMessageManager.getInstance(mSubBiz);
    // The request goes out through the manager's deleteGroup for groupId with no local check, and
    // the reply is decoded as EmptyPing.
    PacketData responseData = messageManager.deleteGroup(groupId);
    return MessageSDKClient.parseResponse(responseData, GroupProtocol.EmptyPing.class);
  }

  /**
   * set group name
   *
   * @param groupId the group to update
   * @param name the group name to set
   * @return EmptyEvent
   */
  private Result2<GroupProtocol.EmptyEvent> getMemberInfo(@NonNull final String groupId,
                                                          @NonNull final String name
  ) {
    KwaiMessageManager messageManager = KwaiMessageManager.getInstance(mSubBiz);
    // The name argument goes to setGroupName for groupId; the reply is decoded as EmptyEvent, like
    // the other group-setting calls.
    PacketData responseData = messageManager.setGroupName(groupId, name);
    return MessageSDKClient.parseResponse(responseData, GroupProtocol.EmptyEvent.class);
  }

  /**
   * set group description
   *
   * @param groupId the group to update
   * @param name the group description to set
   * @return EmptyEvent
   */
  private Result2<GroupProtocol.EmptyEvent> getMemberAlias(@NonNull final String groupId,
                                                           @NonNull final String name
  ) {
    KwaiMessageManager messageManager = KwaiMessageManager.getInstance(mSubBiz);
    // Here the name argument is passed to setGroupDesc as the group description, not as a name.
    PacketData responseData = messageManager.setGroupDesc(groupId, name);
    return MessageSDKClient.parseResponse(responseData, GroupProtocol.EmptyEvent.class);
  }

  /**
   * set group muted
   *
   * @param groupId the group to muted
   * @param status mute = true
   * @return EmptyEvent
   */
  private Result2<GroupProtocol.EmptyEvent> setGroupMuted(@NonNull final String groupId,
                                                          @NonNull final boolean status) {
    KwaiMessageManager messageManager = KwaiMessageManager.getInstance(mSubBiz);
    // The flag goes to setGroupStatus unchanged; the doc marks true as muted.
    PacketData responseData = messageManager.setGroupStatus(groupId, status);
    return MessageSDKClient.parseResponse(responseData, GroupProtocol.EmptyEvent.class);
  }

  /**
   * join group
   *
   * @param groupId the group to join
   * @param userId from user
   * @param type join type
   * @param reason user reason of join
   * @return StatusCodeMessage
   */
  private Result2<GroupProtocol.StatusCodeMessage> joinGroup(@NonNull final String groupId
      , String userId, int type, String reason
  ) {

    KwaiMessageManager messageManager = KwaiMessageManager.getInstance(mSubBiz);
    // userId, type and reason are forwarded without checks; the reply is decoded as
    // StatusCodeMessage.
    PacketData responseData = messageManager.joinGroup(groupId, userId, type, reason);

    return MessageSDKClient.parseResponse(responseData, GroupProtocol.StatusCodeMessage.class);
  }

  /**
   * set group nickname
   *
   * @param groupId the group to user nickname
   * @param nickName nickname
   * @return EmptyRequest
   */
  private Result2<GroupProtocol.EmptyRequest> setGroupNickname(@NonNull final String groupId,
                                                               @NonNull final String nickName
  ) {
    KwaiMessageManager messageManager = KwaiMessageManager.getInstance(mSubBiz);
    // The nickname is sent through setGroupNickname for groupId; the reply is decoded as
    // EmptyRequest.
    PacketData responseData = messageManager.setGroupNickname(groupId, nickName);
    return MessageSDKClient.parseResponse(responseData, GroupProtocol.EmptyRequest.class);
  }

  /**
   * set member muted
   *
   * @param groupId the group to muted
   * @param status mute = true
   * @return EmptyRequest
   */
  private Result2<GroupProtocol.EmptyRequest> setMemberMute(@NonNull final String groupId,
                                                            @NonNull final boolean status) {
    KwaiMessageManager messageManager = KwaiMessageManager.getInstance(mSubBiz);
    // Only the group id and flag are passed to setMemberMute; no member id is part of this call.
    PacketData responseData = messageManager.setMemberMute(groupId, status);
    return MessageSDKClient.parseResponse(responseData, GroupProtocol.EmptyRequest.class);
  }

  /**
   * invite user to group
   *
   * @param groupId the group to join
   * @param userList users to invite
   * @return RoleMessage
   */
  private Result2<GroupProtocol.RoleMessage> updateGroupInfo(
      @NonNull final String groupId,
      @Size(min = 1) List<String> userList, String reason
  ) {
    // Only null is rejected here. @Size(min = 1) is a lint annotation, so an empty list still
    // reaches inviteToGroup.
    if (userList == null) {
      return new Result2<GroupProtocol.RoleMessage>(MessageSDKErrorCode.ERROR.MSG_BODY_WRONGFUL.code)
          .setErrorMsg("user id is empty");
    }
    KwaiMessageManager messageManager = KwaiMessageManager.getInstance(mSubBiz);
    // The user list and reason go out through inviteToGroup; the reply is decoded as RoleMessage.
    PacketData responseData = messageManager.inviteToGroup(groupId, userList, reason);

    return MessageSDKClient.parseResponse(responseData, GroupProtocol.RoleMessage.class);
  }

  /**
   * get group history
   *
   * @param groupId the group to get history
   * @param seqId seq
   * @param count count
   * @return EmptyMessage
   */
  private Result2<GroupProtocol.EmptyMessage> getGroupHistory(@NonNull final String groupId,
                                                              @NonNull final long seqId,
                                                              int count
  ) {
    KwaiMessageManager messageManager = KwaiMessageManager.getInstance(mSubBiz);
    // seqId and count are passed to acknowledgeJoinRequest without range checks; the reply is
    // decoded as EmptyMessage.
    PacketData responseData = messageManager.acknowledgeJoinRequest(groupId, seqId, count);
    return MessageSDKClient.parseResponse(responseData, GroupProtocol.EmptyMessage.class);
  }

  /**
   * kick users out of group
   *
   * @param groupId the group to kick members
   * @param members members to kick
   * @return GroupIdMessage
   */
  private Result2<GroupProtocol.GroupIdMessage> kickMembers(@NonNull final String groupId,
                                                            @Size(min = 1) List<String> members
  ) {
    KwaiMessageManager messageManager = KwaiMessageManager.getInstance(mSubBiz);
    // members goes to kickGroupMembers unchecked, so an empty list is still sent; the reply is
    // decoded as GroupIdMessage.
    PacketData responseData = messageManager.kickGroupMembers(groupId, members);
    return MessageSDKClient.parseResponse(responseData, GroupProtocol.GroupIdMessage.class);
  }

  /**
   * quit group
   *
   * @param groupId the group to quit
   * @return GroupRefMessage
   */
  private Result2<GroupProtocol.GroupRefMessage> getGroupSettings(@NonNull final String groupId
  ) {
    KwaiMessageManager messageManager = KwaiMessageManager.getInstance(mSubBiz);
    // The request goes out through quitGroup for groupId; the reply is decoded as GroupRefMessage.
    PacketData responseData = messageManager.quitGroup(groupId);

    return MessageSDKClient.parseResponse(responseData, GroupProtocol.GroupRefMessage.class);
  }

  /**
   * sync group list
   *
   * @return SyncResponse
   */
  private Result2<GroupProtocol.SyncResponse> syncGroupInfoList() {
    // The sync offset is kept in the preferences for this sub-business, under
    // key_group_info_list_sync_offset.
    BizPreferences api = BizPreferences.getInstance(mSubBiz);
    KwaiMessageManager messageManager = KwaiMessageManager.getInstance(mSubBiz);
    // -1 is sent when no offset is stored. Nothing in this method writes the offset back, so
    // repeated calls send the same stored value until other code updates it.
    PacketData responseData = messageManager.getUserGroupList(api.getLong(
        "key_group_info_list_sync_offset", -1L)
    );
    return MessageSDKClient.parseResponse(responseData, GroupProtocol.SyncResponse.class);
  }

  /**
   * get group members
   *
   * @param groupId the group to get members
   * @return MembersResponse
   */
  public final Result2<GroupProtocol.MembersResponse> getGroupBrief(@NonNull final String groupId) {

    KwaiMessageManager messageManager = KwaiMessageManager.getInstance(mSubBiz);
    // Members are fetched through getGroupMemberList; the reply is decoded as MembersResponse.
    PacketData responseData = messageManager.getGroupMemberList(groupId);

    return MessageSDKClient.parseResponse(responseData, GroupProtocol.MembersResponse.class);
  }

  /**
   * getGroupInfos
   * @param groupIds the groups to get info
   * @return SyncItemList
   */
  public final Result2<GroupProtocol.SyncItemList> getGroupInfos(
      @Size(min = 1) final List<String> groupIds) {
    KwaiMessageManager manager = KwaiMessageManager.getInstance(mSubBiz);
    // Uses getUserGroups, while getGroupInfoSimple uses getUserGroupsInternal; both decode into
    // SyncItemList.
    PacketData responseData = manager.getUserGroups(groupIds);
    return MessageSDKClient.parseResponse(responseData, GroupProtocol.SyncItemList.class);
  }

  private Result2<GroupProtocol.EmptyEvent> addGroupMembers(
      @NonNull final String groupId, boolean status, final List<String> uids
  ) {
    // TextUtils.isEmpty rejects null as well as "" despite @NonNull, and returns before the
    // manager is touched. uids is not checked.
    if (TextUtils.isEmpty(groupId)) {
      return new Result2<GroupProtocol.EmptyEvent>(MessageSDKErrorCode.ERROR.MSG_BODY_WRONGFUL.code).setErrorMsg("group id is empty");
    }
    KwaiMessageManager manager = KwaiMessageManager.getInstance(mSubBiz);
    // The flag and ids are sent through setGroupMembersConfig as given; removeGroupMembers makes
    // the same call with its own arguments.
    PacketData dataBytes = manager.setGroupMembersConfig(groupId, status, uids);

    return MessageSDKClient.parseResponse(dataBytes, GroupProtocol.EmptyEvent.class);
  }

  private Result2<GroupProtocol.EmptyEvent> removeGroupMembers(
      @NonNull final String groupId, boolean status, final List<String> uids
  ) {
    // Same empty-id guard as addGroupMembers. status and uids go out unchanged through
    // setGroupMembersConfig.
    if (TextUtils.isEmpty(groupId)) {
      return new Result2<GroupProtocol.EmptyEvent>(MessageSDKErrorCode.ERROR.MSG_BODY_WRONGFUL.code).setErrorMsg("group id is empty");
    }
    KwaiMessageManager manager = KwaiMessageManager.getInstance(mSubBiz);
    PacketData dataBytes = manager.setGroupMembersConfig(groupId, status, uids);

    return MessageSDKClient.parseResponse(dataBytes, GroupProtocol.EmptyEvent.class);
  }

  private Result2<GroupProtocol.EmptyEvent> setGroupAdmin(final String groupId,
                                                          final String targetUid
  ) {
    // Both the group id and the target uid must be non-empty; either one missing returns
    // MSG_BODY_WRONGFUL.
    if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(targetUid)) {
      return new Result2<GroupProtocol.EmptyEvent>(MessageSDKErrorCode.ERROR.MSG_BODY_WRONGFUL.code).setErrorMsg("group id or targetUid is empty");
    }
    KwaiMessageManager manager = KwaiMessageManager.getInstance(mSubBiz);
    // targetUid is sent through setGroupOwner for groupId, and the reply is decoded as EmptyEvent.
    PacketData dataBytes = manager.setGroupOwner(groupId, targetUid);

    return MessageSDKClient.parseResponse(dataBytes, GroupProtocol.EmptyEvent.class);
  }

  private Result2<GroupProtocol.EmptyEvent> setMemberNickname(final String groupId, boolean status
  ) {
    // An empty or null group id is rejected; otherwise the flag is sent through
    // setGroupMemberVerify.
    if (TextUtils.isEmpty(groupId)) {
      return new Result2<GroupProtocol.EmptyEvent>(MessageSDKErrorCode.ERROR.MSG_BODY_WRONGFUL.code).setErrorMsg("group id is empty");
    }

    KwaiMessageManager manager = KwaiMessageManager.getInstance(mSubBiz);
    PacketData dataBytes = manager.setGroupMemberVerify(groupId, status);

    return MessageSDKClient.parseResponse(dataBytes, GroupProtocol.EmptyEvent.class);
  }

  private Result2<GroupProtocol.EmptyEvent> setGroupPrivate(
      @NonNull final String groupId, boolean status) {
    // An empty or null group id is rejected; otherwise the flag is sent through setGroupFlag.
    if (TextUtils.isEmpty(groupId)) {
      return new Result2<GroupProtocol.EmptyEvent>(MessageSDKErrorCode.ERROR.MSG_BODY_WRONGFUL.code).setErrorMsg("group id is empty");
    }
    KwaiMessageManager manager = KwaiMessageManager.getInstance(mSubBiz);
    PacketData responseData = manager.setGroupFlag(groupId, status);

    return MessageSDKClient.parseResponse(responseData, GroupProtocol.EmptyEvent.class);
  }

  /**
   * get group simple info
   *
   * @param ids the group ids
   * @return SyncItemList
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  private Result2<GroupProtocol.SyncItemList> getGroupInfoSimple(
      @Size(min = 1) final List<String> ids) {
    KwaiMessageManager manager = KwaiMessageManager.getInstance(mSubBiz);
    // The ids list goes to getUserGroupsInternal unchecked, so an empty list is still sent.
    PacketData responseData = manager.getUserGroupsInternal(ids);
    return MessageSDKClient.parseResponse(responseData, GroupProtocol.SyncItemList.class);
  }

  /**
   * getUserGroupRole
   *
   * @param groupId the group id
   * @param uid the user id
   * @return the group member info if succeeded
   */
  private Result2<GroupProtocol.GroupMemberWrapper> getUserGroupRole(
      @NonNull final String groupId, @NonNull final String uid) {
    KwaiMessageManager manager = KwaiMessageManager.getInstance(mSubBiz);
    // One member is looked up through getGroupMember by group id and uid; the reply is decoded as
    // GroupMemberWrapper.
    PacketData responseData = manager.getGroupMember(groupId, uid);
    return MessageSDKClient.parseResponse(responseData, GroupProtocol.GroupMemberWrapper.class);
  }
}
