package com.kwai.net.retrofit.model;

import com.google.gson.annotations.SerializedName;

/**
 * A reply read by plain Gson (no custom adapter), e.g. an HTTP error body: the result code and
 * message of the flat reply, and the payload type for callers that name it.
 */
public class ResponseWrapper<T> {

  @SerializedName(Response.KEY_RESULT)
  int mErrorCode;

  @SerializedName(Response.KEY_ERROR_MESSAGE)
  String mErrorMessage;

  public int getErrorCode() {
    return mErrorCode;
  }

  public String getErrorMessage() {
    return mErrorMessage;
  }
}
