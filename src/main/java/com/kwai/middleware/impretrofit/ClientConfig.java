/*
 * Supplies the comment SDK's base URL, product name, sid and security values.
 */
package com.kwai.middleware.impretrofit;

import okhttp3.HttpUrl;

public interface ClientConfig {
  String buildBaseUrl();
  HttpUrl getBaseHttpUrl();
  String getProductName();
  String getSid();
  String getSecurity();
}
