package com.kwai.middleware.notify.model;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RedDotGetResult implements Serializable {
  @c("hostName")
  public String mHostName = "";

  @c("redDots")
  public List<RedDotView> mRedDots = new ArrayList<>();

  /**
   * mRequestInterval is 0 until set. Nothing here enforces a minimum.
   */
  @c("requestInterval")
  public int mRequestInterval;
}
