/*
 * Gson fills the status code and the error text from the reply. The two transient data fields are
 * skipped by Gson and set by ApiRequester.parse.
 */
package com.kwai.middleware.azeroth.network;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The gateway's reply envelope: {"result": 1, "error_msg": "...", "data": {...}}. Result 1 is the
 * only success code.
 */
public class ApiResponse<T> implements Serializable {
  private static final long serialVersionUID = 4466502164283512931L;
  /**
   * Any other result value, including 0, counts as a failure.
   */
  public static final int RESULT_OK = 1;

  @SerializedName("result")
  public int mErrorCode;
  @SerializedName("error_msg")
  public String mErrorMessage;
  /**
   * transient makes Gson ignore this field despite its SerializedName.
   */
  @SerializedName("data")
  public transient JsonElement mRawData;
  public transient T mData;

  public String getErrorMessage() {
    return mErrorMessage;
  }

  public boolean isSuccess() {
    return mErrorCode == RESULT_OK;
  }
}
