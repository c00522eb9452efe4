/*
 * Stateless singleton mapper: validates the ApiResponse with ResponseValidator, which may throw
 * CommentException, then returns the payload.
 */
package com.kwai.middleware.impretrofit;

import com.kwai.middleware.imp.internal.CommentException;
import com.velbeno.retrofit.model.ApiResponse;

import io.reactivex.functions.Function;

final class ResponseDataExtractor implements Function {

  static final Function INSTANCE = new ResponseDataExtractor();

  private ResponseDataExtractor() {}

  @Override
  @SuppressWarnings("unchecked")
  public final Object apply(Object object) throws CommentException {
    final ApiResponse response = (ApiResponse) object;
    ResponseValidator.validate(response);
    // RxJava 2 map rejects a null result, so a response with null data ends the stream with a
    // NullPointerException.
    return response.getData();
  }
}
