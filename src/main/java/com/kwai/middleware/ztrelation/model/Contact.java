package com.kwai.middleware.ztrelation.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One relation of the signed-in user with another user (fields as the local contact store keeps
 * them).
 */
public class Contact implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("id")
  private long id;
  @SerializedName("targetId")
  private String targetId;
  @SerializedName("relationType")
  private int relationType;
  @SerializedName("bizData")
  private String bizData = "";
  @SerializedName("createTime")
  private long createTime;
  @SerializedName("findWay")
  private int findWay;
  @SerializedName("findWayExtra")
  private String findWayExtra = "";
  @SerializedName("groupId")
  private long groupId;
  @SerializedName("updateTime")
  private long updateTime;
  @SerializedName("alias")
  private String alias = "";
  private String aliasPinyin = "";
  @SerializedName("profile")
  private UserBasicProfile profile = new UserBasicProfile();
  /** Set in an incremental sync for a relation that was removed since the last offset. */
  @SerializedName("deleted")
  public boolean mDeleted;

  public String getTargetId() {
    return targetId;
  }

  public int getRelationType() {
    return relationType;
  }

  public String getAlias() {
    return alias;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

  public void setAliasPinyin(String aliasPinyin) {
    this.aliasPinyin = aliasPinyin;
  }

  public UserBasicProfile getProfile() {
    return profile;
  }
}
