/*
 * Gson-mapped reply with a host name, a list of RedDotView entries that starts empty, and an int
 * requestInterval that is 0 when the key is absent.
 */
package com.kwai.middleware.notify.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RedDotGetResult implements Serializable {
  @SerializedName("hostName")
  public String mHostName = "";

  @SerializedName("redDots")
  public List<RedDotView> mRedDots = new ArrayList<>();

  @SerializedName("requestInterval")
  public int mRequestInterval;
}
