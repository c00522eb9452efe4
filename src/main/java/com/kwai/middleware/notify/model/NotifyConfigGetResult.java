package com.kwai.middleware.notify.model;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.Map;

/**
 * mStyleMap has no initializer, so it stays null until filled. Check it before any lookup.
 */
public class NotifyConfigGetResult implements Serializable {
  @c("hostName")
  public String mHostName = "";

  @c("styleMap")
  public Map<String, NotifyStyleConfig> mStyleMap;
}
