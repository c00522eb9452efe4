/*
 * Gson-mapped notification entry. Its text is a list of TextView segments and its thumbnails a
 * list of NotifyCdnView, and every list starts empty rather than null.
 */
package com.kwai.middleware.notify.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotifyView implements Serializable {
  @SerializedName("id")
  public long mId;

  @SerializedName("type")
  public int mType;

  @SerializedName("unread")
  public boolean mUnread;

  @SerializedName("time")
  public long mTime;

  @SerializedName("headUrls")
  public List<String> mHeadUrls = new ArrayList<>();

  @SerializedName("headScheme")
  public String mHeadScheme = "";

  @SerializedName("text")
  public List<TextView> mText = new ArrayList<>();

  @SerializedName("thumbnails")
  public List<NotifyCdnView> mThumbnails = new ArrayList<>();

  @SerializedName("contentUrl")
  public String mContentUrl = "";

  /**
   * Typed as Object, so Gson fills it with a generic structure such as a map for a JSON object or
   * a list for an array.
   */
  @SerializedName("extParams")
  public Object mExtParams;
}
