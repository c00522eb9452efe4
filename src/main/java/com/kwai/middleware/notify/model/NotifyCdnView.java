package com.kwai.middleware.notify.model;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Holds a cdn name and url pair. Both fields start as empty strings, not null.
 */
public class NotifyCdnView implements Serializable {
  @c("cdn")
  public String mCdn = "";

  @c("url")
  public String mUrl = "";
}
