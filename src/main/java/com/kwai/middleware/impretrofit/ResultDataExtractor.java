/*
 * Stateless singleton mapper that validates an ApiResponse and emits its mData payload. A null
 * mData makes RxJava's map signal NullPointerException.
 */
package com.kwai.middleware.impretrofit;

import com.kwai.middleware.imp.internal.CommentException;
import com.velbeno.retrofit.model.ApiResponse;

import io.reactivex.functions.Function;

final class ResultDataExtractor implements Function {

  static final Function INSTANCE = new ResultDataExtractor();

  private ResultDataExtractor() {
  }

  @Override public final Object apply(Object t) throws CommentException {
    ApiResponse response = (ApiResponse) t;
    ResponseValidator.validate(response);
    return response.mData;
  }
}
