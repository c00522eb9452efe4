package com.kwai.middleware.notify.model;

import com.google.gson.a.c;

import java.io.Serializable;

public class RedDotView implements Serializable {
  /**
   * The read and total counts are independent fields. Nothing here keeps the read count at or
   * below the total.
   */
  @c("readCount")
  public long mReadCount;

  @c("totalCount")
  public long mTotalCount;

  @c("msgData")
  public String mMsgData = "";

  @c("msgType")
  public int mMsgType;
}
