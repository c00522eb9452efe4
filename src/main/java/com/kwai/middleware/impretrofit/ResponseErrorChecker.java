/*
 * Runs on each item of the adapted comment observables: an ApiResponse with a failing result code
 * is thrown as an exception carrying that response, and every other item passes through unchanged.
 */
package com.kwai.middleware.impretrofit;

import com.velbeno.retrofit.model.ApiResponse;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class ResponseErrorChecker<T> implements Consumer<T> {

  @Override
  public final void accept(@NonNull T object) throws Exception {
    // Items that are not ApiResponse, such as plain String bodies, are not checked.
    if (object instanceof ApiResponse) {
      final ApiResponse<?> response = (ApiResponse<?>) object;
      // A result code other than 1 marks a failed request.
      if (response.getResultCode() != 1) {
        throw new KwaiException(response);
      }
    }
  }
}
