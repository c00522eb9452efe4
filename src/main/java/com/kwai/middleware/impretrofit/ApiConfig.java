/*
 * Settings the host supplies, which the comment client reads when building each request.
 */
package com.kwai.middleware.impretrofit;

import okhttp3.HttpUrl;

public interface ApiConfig {
  String getSid();

  String getProductName();

  String getSecurity();

  String buildBaseUrl();

  HttpUrl getInterceptor();
}
