/*
 * A Gson-mapped, serializable record holding a version number, a name and a data string, each
 * filled from the JSON key of the same name.
 */
package com.kwai.imsdk.internal.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResourceConfig implements Serializable {

  private static final long serialVersionUID = -2219908234330174901L;

  @SerializedName("version")
  public int version;

  @SerializedName("name")
  public String mName;

  @SerializedName("data")
  public String mData;
}
