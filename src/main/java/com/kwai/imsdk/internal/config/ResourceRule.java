/*
 * A Gson-mapped, serializable rule that holds URL templates for resource downloads, and getUrl
 * picks one of them by the webp and scale flags.
 */
package com.kwai.imsdk.internal.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResourceRule implements Serializable {

  private static final long serialVersionUID = 1582318663029235456L;

  @SerializedName("type")
  public int mType;

  @SerializedName("url")
  public String mUrl;

  @SerializedName("scale")
  public String mScalePart;

  @SerializedName("webpUrl")
  public String mWebpUrl;

  @SerializedName("webpScaleUrl")
  public String mWebpScaleUrl;

  @SerializedName("needVerify")
  public boolean mNeedVerify;

  public String getUrl(boolean webp, boolean needScale) {
    if (webp) {
      if (needScale) {
        return mWebpScaleUrl;
      } else {
        return mWebpUrl;
      }
    } else {
      if (needScale) {
        // Only the plain template builds its scaled form by joining two strings; with
        // HardCodeResourceRule this yields host +
        // "/rest/v2/app/download?resourceId={RESOURCE_ID}&w={w}&h={h}".
        return mUrl + mScalePart;
      } else {
        return mUrl;
      }
    }
  }
}
