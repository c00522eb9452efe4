/*
 * Maps the offline package config response: a result code and a list of HybridPackageInfo entries,
 * one per package.
 */
package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 离线包总配置
 */
public class HybridConfigParams implements Serializable {

  private static final long serialVersionUID = -4876422941386252973L;

  @SerializedName("result")
  public int mResultCode;

  @SerializedName("hybridPackages")
  public List<HybridPackageInfo> mPackageInfoList;
}
