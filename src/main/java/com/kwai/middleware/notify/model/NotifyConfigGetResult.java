/*
 * Gson-mapped host name plus NotifyStyleConfig entries by string key. mStyleMap has no default, so
 * it stays null when the key is absent.
 */
package com.kwai.middleware.notify.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class NotifyConfigGetResult implements Serializable {
  @SerializedName("hostName")
  public String mHostName = "";

  @SerializedName("styleMap")
  public Map<String, NotifyStyleConfig> mStyleMap;
}
