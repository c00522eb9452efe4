/*
 * Holds a result code, an error message, error bytes and a typed protobuf-nano response. Success
 * is defined only by the result code being zero.
 */
package com.kwai.imsdk.internal.client;

import com.google.protobuf.nano.MessageNano;

public final class ResultHolder<T extends MessageNano> {
  private int resultCode;
  private String errorMsg;
  private byte[] errorData;
  private T response;

  private int getResultCode() {
    return resultCode;
  }

  private void setResultCode(int resultCode) {
    this.resultCode = resultCode;
  }

  private String getErrorMsg() {
    return errorMsg;
  }

  private void setErrorMsg(String errorMsg) {
    this.errorMsg = errorMsg;
  }

  private byte[] getErrorData() {
    return errorData;
  }

  private void setErrorData(byte[] errorData) {
    this.errorData = errorData;
  }

  private T getResponse() {
    return response;
  }

  private void setResponse(T response) {
    this.response = response;
  }

  /**
   * A new holder has resultCode 0 by Java default, so it counts as successful until a nonzero code
   * is set.
   */
  private boolean isSuccess() {
    return (resultCode == 0);
  }

}
