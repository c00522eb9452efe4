/*
 * Shared auth constants: an unauthorized error code, plus platform values and request parameter
 * keys grouped in runtime-retained annotation types.
 */
package com.kwai.middleware.authcore.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class AuthConstants {

  public static final int ERROR_CODE_UNAUTHORIZED = -2001;

  @Retention(RetentionPolicy.RUNTIME)
  public @interface Platform {
    int APP = 1;
    int H5 = 2;
  }

  @Retention(RetentionPolicy.RUNTIME)
  public @interface ParamKeys {
    String CODE_PARAM = "code";
    String TOKEN_PARAM = "token";
  }
}
