package com.kwai.net.retrofit.model;

/**
 * One API reply: the server's result code and message, the payload, and the HTTP response it came
 * in. The JSON is flat: {"result": code, "error_msg": text, ...payload fields}; see
 * ResponseDeserializer.
 */
public class Response<T> {

  public static final String KEY_RESULT = "result";
  public static final String KEY_ERROR_MESSAGE = "error_msg";

  public int mErrorCode;
  public String mErrorMessage;
  public T data;
  private transient okhttp3.Response mRawResponse;

  public Response() {
  }

  public Response(T data, int errorCode, String errorMessage) {
    this.data = data;
    this.mErrorCode = errorCode;
    this.mErrorMessage = errorMessage;
  }

  public T getData() {
    return data;
  }

  public int getErrorCode() {
    return mErrorCode;
  }

  public String getErrorMessage() {
    return mErrorMessage;
  }

  /** The HTTP response this reply came in, or null when it was not built from one. */
  public okhttp3.Response raw() {
    return mRawResponse;
  }

  public void setRawResponse(okhttp3.Response rawResponse) {
    mRawResponse = rawResponse;
  }
}
