/*
 * Holds a status code, Content-Type, Content-Encoding and a header map, read by Gson from the keys
 * shown. @RestrictTo limits its use to the library group.
 */
package com.kwai.yoda.model;

import android.support.annotation.RestrictTo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MainFestContentParam implements Serializable {

  private static final long serialVersionUID = -1577890956897677260L;

  @SerializedName("Status")
  public int mStatus;

  @SerializedName("Content-Type")
  public String mContentType;

  @SerializedName("Content-Encoding")
  public String mContentEncoding;

  @SerializedName("headers")
  public Map<String, String> mHeaderMap;
}
