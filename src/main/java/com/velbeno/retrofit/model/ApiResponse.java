package com.velbeno.retrofit.model;

import java.io.Serializable;

/**
 * One gateway reply, {"result": code, "error_msg": text, "data": {...}}: result 1 is success
 * (read by ApiResponseDeserializer).
 */
public class ApiResponse<T> implements Serializable {
  private static final long serialVersionUID = 1L;

  public int mErrorCode;
  public String mErrorMessage;
  public transient T mData;

  public ApiResponse(int errorCode, String errorMessage, T data) {
    mErrorCode = errorCode;
    mErrorMessage = errorMessage;
    mData = data;
  }

  public int getResultCode() {
    return mErrorCode;
  }

  public String getErrorMessage() {
    return mErrorMessage;
  }

  public T getData() {
    return mData;
  }
}
