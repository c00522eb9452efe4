package com.kwai.middleware.ztrelation.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The alias the signed-in user gave to another user.
 */
public class AliasInfo implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("targetId")
  public String mTargetId;
  @SerializedName("alias")
  public String mAlias;
}
