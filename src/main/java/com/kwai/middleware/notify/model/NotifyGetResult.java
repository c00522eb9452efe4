/*
 * Gson-mapped page of NotifyView items with a host name, a pcursor string and a style map. The
 * list starts empty rather than null.
 */
package com.kwai.middleware.notify.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NotifyGetResult implements Serializable {
  @SerializedName("hostName")
  public String mHostName = "";

  @SerializedName("notifies")
  public List<NotifyView> mNotifies = new ArrayList<>();

  @SerializedName("pcursor")
  public String mPcursor = "";

  /**
   * Unlike the other fields this one has no initializer, so a reply without styleMap leaves it
   * null.
   */
  @SerializedName("styleMap")
  public Map<String, NotifyStyleConfig> mStyleMap;
}
