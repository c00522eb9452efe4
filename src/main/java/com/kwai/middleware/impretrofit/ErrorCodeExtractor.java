/*
 * Stateless singleton mapper that validates an ApiResponse and emits its error code as a boxed
 * Integer. An input that is not an ApiResponse fails with ClassCastException.
 */
package com.kwai.middleware.impretrofit;

import com.kwai.middleware.imp.internal.CommentException;
import com.velbeno.retrofit.model.ApiResponse;

import io.reactivex.functions.Function;

final class ErrorCodeExtractor implements Function {

  static final Function INSTANCE =
    new ErrorCodeExtractor();

  private ErrorCodeExtractor() {
  }

  @Override public final Object apply(Object t) throws CommentException {
    ApiResponse response = (ApiResponse) t;
    ResponseValidator.validate(response);
    return response.mErrorCode;
  }
}
