/*
 * An OkHttp interceptor that fills in each outgoing request from the sign context before passing
 * it on: headers the request lacks, then query parameters merged from three maps.
 */
package com.kwai.net.retrofit.interceptor;

import com.kwai.net.retrofit.RetrofitConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the sign context's headers and its base, OS and extra parameters to each request. A header
 * or query parameter the request already has is kept.
 */
public final class ParamsInterceptor implements Interceptor {

  private final RetrofitConfig.SignContext signContext;

  public ParamsInterceptor(RetrofitConfig.SignContext signContext) {
    this.signContext = signContext;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    Request.Builder builder = request.newBuilder();
    for (Map.Entry<String, String> header : signContext.getHeaders().entrySet()) {
      if (request.header(header.getKey()) == null && header.getValue() != null) {
        builder.header(header.getKey(), header.getValue());
      }
    }

    HttpUrl url = request.url();
    Map<String, String> query = new HashMap<>();
    for (String name : url.queryParameterNames()) {
      query.put(name, url.queryParameter(name));
    }
    // Later maps win on a shared key: base, then OS, then extra; e.g. base {a=1,b=2}, OS {b=3} and
    // a URL that already has a=9 add only b=3.
    Map<String, String> params = new HashMap<>(signContext.getBaseParams());
    params.putAll(signContext.getOsParams());
    // Extra parameters are computed from the query the request arrived with, not the added ones; a
    // null result adds nothing.
    Map<String, String> extra = signContext.getExtraParams(query);
    if (extra != null) {
      params.putAll(extra);
    }
    HttpUrl.Builder urlBuilder = url.newBuilder();
    for (Map.Entry<String, String> param : params.entrySet()) {
      // A key already in the URL keeps its value; a null value is sent as an empty string.
      if (url.queryParameter(param.getKey()) == null) {
        urlBuilder.addQueryParameter(param.getKey(),
            param.getValue() == null ? "" : param.getValue());
      }
    }
    return chain.proceed(builder.url(urlBuilder.build()).build());
  }
}
