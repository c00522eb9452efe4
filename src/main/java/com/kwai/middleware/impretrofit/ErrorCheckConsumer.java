/*
 * Rejects an ApiResponse whose error code is not 1 by throwing KwaiException. Any other item
 * passes through unchanged.
 */
package com.kwai.middleware.impretrofit;

import com.velbeno.retrofit.model.ApiResponse;

import io.reactivex.functions.Consumer;

final class ErrorCheckConsumer<T> implements Consumer<T> {
  @Override public final void accept(@io.reactivex.annotations.NonNull T t) throws Exception {
    if (t instanceof ApiResponse) {
      ApiResponse response = (ApiResponse) t;
      if (response.mErrorCode != 1) {
        throw new KwaiException(response);
      }
    }
  }
}
