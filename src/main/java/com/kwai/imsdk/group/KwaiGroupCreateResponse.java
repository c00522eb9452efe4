/*
 * Serializable holder for a group-creation result: a group id fixed at construction, plus group
 * info and a member list. The one-argument constructor leaves info and list null until the setters
 * fill them; the list is stored and returned as the very reference given, with no copy.
 */
package com.kwai.imsdk.group;

import com.kwai.imsdk.internal.data.GroupInfo;
import com.kwai.imsdk.internal.data.GroupMember;

import java.io.Serializable;
import java.util.List;

public class KwaiGroupCreateResponse implements Serializable {

  private static final long serialVersionUID = -240599699241255356L;

  /**
   * 群ID
   */
  private String mGroupId;

  /**
   * 群详情
   */
  private GroupInfo mGroupInfo;

  /**
   * 群成员列表
   */
  private List<GroupMember> mMemberList;

  public KwaiGroupCreateResponse(String groupID) {
    mGroupId = groupID;
  }

  public KwaiGroupCreateResponse(String groupId, GroupInfo groupInfo, List<GroupMember> groupMemberList) {
    mGroupId = groupId;
    mGroupInfo = groupInfo;
    mMemberList = groupMemberList;
  }

  public String getGroupId() {
    return mGroupId;
  }

  public GroupInfo getGroupInfo() {
    return mGroupInfo;
  }

  public List<GroupMember> getMemberList() {
    return mMemberList;
  }

  public void setGroupInfo(GroupInfo groupInfo) {
    mGroupInfo = groupInfo;
  }

  public void setMemberList(List<GroupMember> mMemberList) {
    this.mMemberList = mMemberList;
  }
}
