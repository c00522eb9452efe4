/*
 * Wraps a failed Response as a checked exception, copying its error code and message into fields
 * and the exception message.
 */
package com.kwai.net.retrofit.model;

/** A reply whose result code is not success. */
public class KwaiException extends Exception {

  /**
   * Transient, so serializing the exception leaves the response out.
   */
  public final transient Response<?> mResponse;
  public final int mErrorCode;
  public final String mErrorMessage;

  public KwaiException(Response<?> response) {
    super(response.mErrorMessage);
    mResponse = response;
    mErrorCode = response.mErrorCode;
    mErrorMessage = response.mErrorMessage;
  }
}
