/*
 * Gson-mapped reply that holds only a hostName string, empty by default.
 */
package com.kwai.middleware.notify.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Result implements Serializable {
  @SerializedName("hostName")
  public String mHostName = "";
}
