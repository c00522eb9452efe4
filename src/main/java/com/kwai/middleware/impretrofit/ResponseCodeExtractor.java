/*
 * Stateless singleton mapper: validates the ApiResponse with ResponseValidator, which may throw
 * CommentException, then returns the result code.
 */
package com.kwai.middleware.impretrofit;

import com.kwai.middleware.imp.internal.CommentException;
import com.velbeno.retrofit.model.ApiResponse;

import io.reactivex.functions.Function;

final class ResponseCodeExtractor implements Function {

  static final Function INSTANCE = new ResponseCodeExtractor();

  private ResponseCodeExtractor() {}

  @Override
  @SuppressWarnings("unchecked")
  public final Object apply(Object object) throws CommentException {
    final ApiResponse response = (ApiResponse) object;
    ResponseValidator.validate(response);
    // Autoboxed to Integer to match BaseCommentApi's Observable<Integer> results.
    return response.getResultCode();
  }
}
