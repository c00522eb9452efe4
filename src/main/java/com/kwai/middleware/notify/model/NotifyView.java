package com.kwai.middleware.notify.model;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotifyView implements Serializable {
  @c("id")
  public long mId;

  @c("type")
  public int mType;

  @c("unread")
  public boolean mUnread;

  @c("time")
  public long mTime;

  @c("headUrls")
  public List<String> mHeadUrls = new ArrayList<>();

  @c("headScheme")
  public String mHeadScheme = "";

  /**
   * TextView is this package's model class, not a widget. It resolves without an import.
   */
  @c("text")
  public List<TextView> mText = new ArrayList<>();

  @c("thumbnails")
  public List<NotifyCdnView> mThumbnails = new ArrayList<>();

  @c("contentUrl")
  public String mContentUrl = "";

  /**
   * Typed only as Object and null until set, so callers must inspect or cast it before use.
   */
  @c("extParams")
  public Object mExtParams;
}
