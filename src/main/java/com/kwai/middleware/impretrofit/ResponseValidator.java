package com.kwai.middleware.impretrofit;

import com.velbeno.retrofit.model.ApiResponse;

/** A reply whose result code is not 1 fails as a KwaiException carrying its code and message. */
final class ResponseValidator {
  private ResponseValidator() {
  }

  static void validate(ApiResponse<?> response) throws KwaiException {
    if (response.getResultCode() != 1) {
      throw new KwaiException(response);
    }
  }
}
