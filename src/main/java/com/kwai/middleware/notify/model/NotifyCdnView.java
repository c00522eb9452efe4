/*
 * Gson-mapped pair of a cdn name and a url, both empty strings by default.
 */
package com.kwai.middleware.notify.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotifyCdnView implements Serializable {
  @SerializedName("cdn")
  public String mCdn = "";

  @SerializedName("url")
  public String mUrl = "";
}
