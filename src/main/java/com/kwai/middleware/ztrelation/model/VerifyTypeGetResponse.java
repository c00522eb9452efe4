package com.kwai.middleware.ztrelation.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How the signed-in user verifies new relations.
 */
public class VerifyTypeGetResponse implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("verifyType")
  public int mVerifyType;
}
