package com.kwai.net.retrofit;

import java.util.Map;

import okhttp3.Request;

/** What SignatureHelper needs of a request's signing context. */
public interface SignContext {

  Map<String, String> getQueryParams();

  Map<String, String> getSignParams();

  String computeSignature(Request request, Map<String, String> queryParams,
      Map<String, String> signParams);

  String computeTokenSignature(String clientSign, String salt);
}
