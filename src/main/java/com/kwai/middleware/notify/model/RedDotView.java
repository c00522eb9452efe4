/*
 * Gson-mapped counter entry: long read and total counts, an int message type and a message data
 * string.
 */
package com.kwai.middleware.notify.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedDotView implements Serializable {
  @SerializedName("readCount")
  public long mReadCount;

  @SerializedName("totalCount")
  public long mTotalCount;

  @SerializedName("msgData")
  public String mMsgData = "";

  @SerializedName("msgType")
  public int mMsgType;
}
