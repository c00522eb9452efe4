/*
 * Comment exception for a rejected ApiResponse, carrying its result code, its error message and
 * the response itself.
 */
package com.kwai.middleware.impretrofit;

import com.kwai.middleware.imp.internal.CommentException;
import com.velbeno.retrofit.model.ApiResponse;

public class KwaiException extends CommentException {

  /**
   * Transient, so Java serialization of the exception leaves the response out.
   */
  public final transient ApiResponse<?> mResponse;

  public KwaiException(ApiResponse<?> response) {
    super(response.getResultCode(), response.getErrorMessage());
    mResponse = response;
  }
}
