package com.kwai.middleware.ztrelation.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user's public profile as the relation service returns it.
 */
public class UserBasicProfile implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("nickName")
  public String mNickName = "";
}
