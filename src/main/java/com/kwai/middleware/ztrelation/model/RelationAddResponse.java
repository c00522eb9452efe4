package com.kwai.middleware.ztrelation.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The reply to a relation request: how the target verifies new relations.
 */
public class RelationAddResponse implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("verifyType")
  public int mVerifyType;

  /** The relation now in place: 2 when the target follows back (mutual). */
  @SerializedName("relationType")
  public int mRelationType;
}
