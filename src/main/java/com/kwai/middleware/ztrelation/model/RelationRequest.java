/*
 * Gson model of one pending relation request, mapped from the reply's JSON keys through
 * SerializedName and Serializable so it can be passed or stored whole.
 */
package com.kwai.middleware.ztrelation.model;


import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A pending relation request from another user.
 */
public class RelationRequest implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("requestId")
  public long mRequestId;
  @SerializedName("targetId")
  public String mTargetId;
  @SerializedName("createTime")
  public long mCreateTime;
  @SerializedName("updateTime")
  public long mUpdateTime;
  @SerializedName("findWay")
  public int mFindWay;
  @SerializedName("findWayExtra")
  public String mFindWayExtra;
  @SerializedName("leaveMessage")
  public String mLeaveMessage;
  @SerializedName("status")
  public int mStatus;
  /**
   * Starts as an empty profile, so a reply without a profile key still leaves a non-null profile
   * whose nickname is an empty string.
   */
  @SerializedName("profile")
  public UserBasicProfile mProfile = new UserBasicProfile();
}
