/*
 * Holds a group's info together with its member list. From outside, only the public memberList
 * field and setGroupInfo are reachable, because the other accessors and the two-argument
 * constructor are private.
 */
package com.kwai.imsdk.internal.data;

import java.util.List;

public final class GroupDetail {
  private GroupInfo groupInfo;
  public List<GroupMember> memberList;

  public GroupDetail() {
  }

  private GroupDetail(GroupInfo groupInfo, List<GroupMember> memberList) {
    this.groupInfo = groupInfo;
    this.memberList = memberList;
  }

  private GroupInfo getGroupInfo() {
    return groupInfo;
  }

  private List<GroupMember> getMemberList() {
    return memberList;
  }

  public final void setGroupInfo(GroupInfo groupInfo) {
    this.groupInfo = groupInfo;
  }

  private void setMemberList(List<GroupMember> memberList) {
    this.memberList = memberList;
  }
}
