/*
 * Turns group protocol records into the SDK's GroupMember, GroupInfo and GroupDetail objects,
 * building a fresh list per call in input order. Numeric uids become decimal strings through
 * String.valueOf, and the proto category is mapped to a group type of 4 or 3. Each of the four
 * group methods writes out the GroupInfo copy inline, so a change to that mapping has to be
 * repeated in all of them. Nested messages are dereferenced without null checks, so a missing
 * profile, info, owner, batch or member throws NullPointerException.
 */
package com.kwai.imsdk.internal.utils;

import android.support.annotation.NonNull;

import com.kuaishou.proto.ProtoMessages;
import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.imsdk.internal.data.GroupDetail;
import com.kwai.imsdk.internal.data.GroupInfo;
import com.kwai.imsdk.internal.data.GroupMember;

import java.util.ArrayList;
import java.util.List;

public final class GroupConverter {

  /**
   * Builds one member keyed by the group id and the profile uid as a string, so uid 1024 gives
   * member id 1024. toGroupMembers repeats this same copy inside its loop rather than calling it,
   * so both places must change together.
   */
  private static GroupMember toGroupMember(@NonNull GroupProtocol.MemberInfo protoMemberInfo, @NonNull String groupId) {
    GroupMember groupMember = new GroupMember(groupId, String.valueOf(protoMemberInfo.profile.uid));
    groupMember.setAntiDisturbing(protoMemberInfo.isAdmin);
    groupMember.setCreateTime(protoMemberInfo.createTime);
    groupMember.setInvitedUserId(String.valueOf(protoMemberInfo.joinTime));
    groupMember.setJoinTime(protoMemberInfo.lastActiveTime);
    groupMember.setNickName(protoMemberInfo.nickname);
    groupMember.setRole(protoMemberInfo.role);
    groupMember.setStatus(protoMemberInfo.status);
    groupMember.setUpdateTime(protoMemberInfo.updateTime);
    return groupMember;
  }

  /**
   * Yields one member per array entry in the same order; an empty array gives an empty list.
   */
  public static List<GroupMember> toGroupMembers(@NonNull GroupProtocol.MemberInfo[] protoMemberInfos, @NonNull String groupId) {
    List<GroupMember> list = new ArrayList<>();

    for(GroupProtocol.MemberInfo protoMemberInfo : protoMemberInfos) {
      GroupMember groupMember = new GroupMember(groupId, String.valueOf(protoMemberInfo.profile.uid));
      groupMember.setAntiDisturbing(protoMemberInfo.isAdmin);
      groupMember.setCreateTime(protoMemberInfo.createTime);
      groupMember.setInvitedUserId(String.valueOf(protoMemberInfo.joinTime));
      groupMember.setJoinTime(protoMemberInfo.lastActiveTime);
      groupMember.setNickName(protoMemberInfo.nickname);
      groupMember.setRole(protoMemberInfo.role);
      groupMember.setStatus(protoMemberInfo.status);
      groupMember.setUpdateTime(protoMemberInfo.updateTime);
      list.add(groupMember);
    }

    return list;
  }


  /**
   * Each sync item becomes one GroupDetail. Its GroupInfo comes from group.info and group.batch,
   * and its memberList holds just the member carried by that item.
   */
  public static List<GroupDetail> toGroupDetails(@NonNull GroupProtocol.SyncItem[] protoSyncItems) {
    List<GroupDetail> list = new ArrayList<>();

    for(GroupProtocol.SyncItem protoSyncItem : protoSyncItems) {
      GroupDetail groupDetail = new GroupDetail();
      GroupInfo groupInfo = new GroupInfo();
      groupInfo.setCreateTime(protoSyncItem.group.info.createTime);
      groupInfo.setDescription(protoSyncItem.group.info.description);
      groupInfo.setForbiddenState(protoSyncItem.group.info.visibility);
      groupInfo.setGroupId(protoSyncItem.group.info.groupId);
      groupInfo.setGroupName(protoSyncItem.group.info.name);
      groupInfo.setGroupStatus(protoSyncItem.group.info.status);
      // Category 3 maps to group type 4, and every other category, for example 1, maps to 3.
      groupInfo.setGroupType(protoSyncItem.group.info.category == 3 ? 4 : 3);
      groupInfo.setJoinPermission(protoSyncItem.group.info.joinType);
      groupInfo.setLastUpdateTime(protoSyncItem.group.info.updateTime);
      groupInfo.setMasterId(String.valueOf(protoSyncItem.group.info.owner.uid));
      groupInfo.setMemberCount(protoSyncItem.group.batch.type);
      // Top members are the batch item uids in order, so users 7 and 9 give the list 7, 9.
      List<String> topMembers = new ArrayList<>();
      ProtoMessages.AppUser[] protoAppUser = protoSyncItem.group.batch.items;
      for (ProtoMessages.AppUser p : protoAppUser) {
        topMembers.add(String.valueOf(p.uid));
      }
      groupInfo.setTopMembers(topMembers);
      groupDetail.setGroupInfo(groupInfo);
      // Wraps the single member in a one-element array to reuse toGroupMembers, tagging it with
      // this item's group id.
      groupDetail.memberList = toGroupMembers(new GroupProtocol.MemberInfo[]{protoSyncItem.member},protoSyncItem.group.info.groupId);
      list.add(groupDetail);
    }

    return list;
  }

  /**
   * Uses the same GroupInfo mapping as toGroupDetails but returns the info objects directly, with
   * no member list.
   */
  public static List<GroupInfo> toGroupInfos(@NonNull GroupProtocol.SyncItem[] protoSyncItems) {
    List<GroupInfo> list = new ArrayList<>();

    for(GroupProtocol.SyncItem protoSyncItem : protoSyncItems) {
      GroupInfo groupInfo = new GroupInfo();
      groupInfo.setCreateTime(protoSyncItem.group.info.createTime);
      groupInfo.setDescription(protoSyncItem.group.info.description);
      groupInfo.setForbiddenState(protoSyncItem.group.info.visibility);
      groupInfo.setGroupId(protoSyncItem.group.info.groupId);
      groupInfo.setGroupName(protoSyncItem.group.info.name);
      groupInfo.setGroupStatus(protoSyncItem.group.info.status);
      groupInfo.setGroupType(protoSyncItem.group.info.category == 3 ? 4 : 3);
      groupInfo.setJoinPermission(protoSyncItem.group.info.joinType);
      groupInfo.setLastUpdateTime(protoSyncItem.group.info.updateTime);
      groupInfo.setMasterId(String.valueOf(protoSyncItem.group.info.owner.uid));
      groupInfo.setMemberCount(protoSyncItem.group.batch.type);
      List<String> topMembers = new ArrayList<>();
      ProtoMessages.AppUser[] protoAppUser = protoSyncItem.group.batch.items;
      for (ProtoMessages.AppUser p : protoAppUser) {
        topMembers.add(String.valueOf(p.uid));
      }
      groupInfo.setTopMembers(topMembers);
      list.add(groupInfo);
    }
    return list;
  }

  // Converts only the first snapshot of the array.
  private static List<GroupInfo> toFirstGroupInfo(@NonNull GroupProtocol.GroupSnapshot[] protoSnapshots) {
    List<GroupInfo> list = new ArrayList<>();

    // The loop body runs once with index 0, so the result always has exactly one element. An empty
    // array throws ArrayIndexOutOfBoundsException, so callers must pass at least one snapshot.
    for(int i = 0; i <= 0; ++i) {
      GroupProtocol.GroupSnapshot protoSnapshot = protoSnapshots[i];
      GroupInfo groupInfo = new GroupInfo();
      groupInfo.setCreateTime(protoSnapshot.info.createTime);
      groupInfo.setDescription(protoSnapshot.info.description);
      groupInfo.setForbiddenState(protoSnapshot.info.visibility);
      groupInfo.setGroupId(protoSnapshot.info.groupId);
      groupInfo.setGroupName(protoSnapshot.info.name);
      groupInfo.setGroupStatus(protoSnapshot.info.status);
      groupInfo.setGroupType(protoSnapshot.info.category == 3 ? 4 : 3);
      groupInfo.setJoinPermission(protoSnapshot.info.joinType);
      groupInfo.setLastUpdateTime(protoSnapshot.info.updateTime);
      groupInfo.setMasterId(String.valueOf(protoSnapshot.info.owner.uid));
      groupInfo.setMemberCount(protoSnapshot.batch.type);
      List<String> topMembers = new ArrayList<>();
      ProtoMessages.AppUser[] protoAppUser = protoSnapshot.batch.items;
      for (ProtoMessages.AppUser p : protoAppUser) {
        topMembers.add(String.valueOf(p.uid));
      }
      groupInfo.setTopMembers(topMembers);
      list.add(groupInfo);
    }

    return list;
  }

  /**
   * Snapshots carry no member, so each GroupDetail here gets only its GroupInfo and this method
   * does not set memberList.
   */
  private static List<GroupDetail> toGroupDetailList(GroupProtocol.GroupSnapshot[] protoSnapshots) {
    List<GroupDetail> list = new ArrayList<>();

    for(GroupProtocol.GroupSnapshot protoSnapshot : protoSnapshots) {
      GroupDetail groupDetail = new GroupDetail();
      GroupInfo groupInfo = new GroupInfo();
      groupInfo.setCreateTime(protoSnapshot.info.createTime);
      groupInfo.setDescription(protoSnapshot.info.description);
      groupInfo.setForbiddenState(protoSnapshot.info.visibility);
      groupInfo.setGroupId(protoSnapshot.info.groupId);
      groupInfo.setGroupName(protoSnapshot.info.name);
      groupInfo.setGroupStatus(protoSnapshot.info.status);
      groupInfo.setGroupType(protoSnapshot.info.category == 3 ? 4 : 3);
      groupInfo.setJoinPermission(protoSnapshot.info.joinType);
      groupInfo.setLastUpdateTime(protoSnapshot.info.updateTime);
      groupInfo.setMasterId(String.valueOf(protoSnapshot.info.owner.uid));
      groupInfo.setMemberCount(protoSnapshot.batch.type);
      List<String> topMembers = new ArrayList<>();
      ProtoMessages.AppUser[] protoAppUser = protoSnapshot.batch.items;
      for (ProtoMessages.AppUser p : protoAppUser) {
        topMembers.add(String.valueOf(p.uid));
      }
      groupInfo.setTopMembers(topMembers);
      groupDetail.setGroupInfo(groupInfo);
      list.add(groupDetail);
    }

    return list;
  }
}
