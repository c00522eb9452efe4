package com.kwai.middleware.notify.model;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NotifyGetResult implements Serializable {
  @c("hostName")
  public String mHostName = "";

  @c("notifies")
  public List<NotifyView> mNotifies = new ArrayList<>();

  @c("pcursor")
  public String mPcursor = "";

  /**
   * Unlike mNotifies, the style map starts null, so callers must handle a missing map.
   */
  @c("styleMap")
  public Map<String, NotifyStyleConfig> mStyleMap;
}
