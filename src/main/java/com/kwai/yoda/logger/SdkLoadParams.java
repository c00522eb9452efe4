/*
 * Payload for the yoda_sdk_load log: app version, outcome, and an error message that reportSdkLoad
 * sets only when it is non-empty.
 */
package com.kwai.yoda.logger;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class SdkLoadParams implements Serializable {

  private static final long serialVersionUID = 6776803753028907002L;

  @SerializedName("version")
  public String mVersion;

  @SerializedName("resultType")
  public ResultType mResultType;

  @SerializedName("error_msg")
  public String mErrorMessage;
}
