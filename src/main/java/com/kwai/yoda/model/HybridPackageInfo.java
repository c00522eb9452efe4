/*
 * One offline package entry from the config response, read by Gson through the @SerializedName
 * keys. The package type and load type are kept as raw int codes, with no mapping in this class.
 */
package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings({"SpellCheckingInspection"})
public class HybridPackageInfo implements Serializable {

  private static final long serialVersionUID = 6877270382190209183L;

  // 离线包标识
  @SerializedName("hyId")
  public String mHyId;

  // 离线包类型
  @SerializedName("packageType")
  public int mPackageType;

  // 离线包版本
  @SerializedName("version")
  public int mVersion;

  // 拉取类型
  @SerializedName("loadType")
  public int mLoadType;

  // 下载地址
  @SerializedName("packageUrl")
  public String mPackageUrl;

  // 校验值
  @SerializedName("checksum")
  public String mChecksum;
}
