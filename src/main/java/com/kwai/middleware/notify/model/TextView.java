/*
 * Gson-mapped text segment with its text, a style key and an action string, all empty by default.
 */
package com.kwai.middleware.notify.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TextView implements Serializable {
  @SerializedName("text")
  public String mText = "";

  @SerializedName("styleKey")
  public String mStyleKey = "";

  @SerializedName("action")
  public String mAction = "";
}
