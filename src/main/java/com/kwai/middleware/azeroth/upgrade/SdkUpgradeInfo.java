package com.kwai.middleware.azeroth.upgrade;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A newer version of a registered SDK, as listed in the "azeroth" remote config.
 */
public class SdkUpgradeInfo implements Serializable {
  private static final long serialVersionUID = 2075212711937318839L;

  @SerializedName("sdkName")
  public String mSdkName;
  @SerializedName("version")
  public String mVersion;
  @SerializedName("forced")
  public boolean mForced;
  @SerializedName("info")
  public String mInfo;
}
