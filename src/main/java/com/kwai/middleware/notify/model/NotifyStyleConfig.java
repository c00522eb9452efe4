/*
 * Gson-mapped style settings: bold and newLine flags, a color string, and an int textOverflow that
 * is 0 when the key is absent.
 */
package com.kwai.middleware.notify.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotifyStyleConfig implements Serializable {
  @SerializedName("bold")
  public boolean mBold;

  @SerializedName("color")
  public String mColor = "";

  @SerializedName("newLine")
  public boolean mNewLine;

  @SerializedName("textOverflow")
  public int mTextOverflow;
}
